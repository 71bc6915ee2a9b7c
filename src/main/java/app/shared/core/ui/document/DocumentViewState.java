/*
 * Wraps each document view call in a Moxy command with the single-tag strategy, so one command per
 * tag is kept for a view that attaches later.
 */
package app.shared.core.ui.document;

import app.client.core.ui.CommandViewState;

import app.client.core.errors.ErrorType;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Keeps the document commands for views that attach later: the last progress, error and HTML stay.
 */
public class DocumentViewState extends CommandViewState<DocumentView> implements DocumentView {

    @Override
    public void showError(ErrorType errorType) {
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void hideError() {
        // Shares the "error" tag with showError, so hiding replaces a kept error and a later view
        // doesn't show it.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, DocumentView::hideError));
    }

    @Override
    public void showProgress(boolean show) {
        apply(new Command<>("showProgress", AddToEndSingleTagStrategy.class, view -> view.showProgress(show)));
    }

    @Override
    public void showHtml(String html) {
        apply(new Command<>("showHtml", AddToEndSingleTagStrategy.class, view -> view.showHtml(html)));
    }
}
