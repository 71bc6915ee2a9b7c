/*
 * Moxy view state for the offer screen. Each method wraps its call in a Command, and the Command's
 * strategy decides whether a view that attaches later receives it.
 */
package app.shared.core.ui.offernews;

import app.client.core.ui.CommandViewState;

import app.client.core.errors.ErrorType;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the offer screen's state for views that attach later: progress and the sent panel stay,
 * errors show once.
 */
public class OfferNewsViewState extends CommandViewState<OfferNewsView> implements OfferNewsView {

    @Override
    public void showError(ErrorType errorType) {
        // One-shot, so a recreated view does not show an old error again.
        apply(new Command<>("showError", OneExecutionStateStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void showFeedbackSent() {
        apply(new Command<>("showFeedbackSent", AddToEndSingleStrategy.class, OfferNewsView::showFeedbackSent));
    }

    @Override
    public void showLinkError() {
        // Also one-shot, like showError.
        apply(new Command<>("showLinkError", OneExecutionStateStrategy.class, OfferNewsView::showLinkError));
    }

    @Override
    public void showProgress(boolean show) {
        // Commands tagged "progress" replace one another: after showProgress(true) then
        // showProgress(false), a view that attaches later gets only false.
        apply(new Command<>("progress", AddToEndSingleTagStrategy.class, view -> view.showProgress(show)));
    }
}
