/*
 * Turns each view call into a tagged Moxy command, and the strategy chosen decides whether a view
 * that attaches later sees it again.
 */
package com.app.shared.presentation.feedback;

import com.app.shared.domain.model.Theme;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.ui.CommandViewState;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the feedback form's state for views that attach later; messages and navigation run once.
 */
public class FeedbackViewState extends CommandViewState<FeedbackView> implements FeedbackView {
    @Override
    public void showError(ErrorType errorType) {
        // Runs once, so a re-created form does not show the same error a second time.
        apply(new Command<>("showError", OneExecutionStateStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void showProgress(boolean visible) {
        // Only the latest progress state is kept, so showProgress(false) after a send replaces the
        // earlier true.
        apply(new Command<>("showProgress", AddToEndSingleStrategy.class, view -> view.showProgress(visible)));
    }

    @Override
    public void showThemes(List<Theme> themes) {
        apply(new Command<>("showThemes", AddToEndSingleStrategy.class, view -> view.showThemes(themes)));
    }

    @Override
    public void showFeedbackSent() {
        // Kept rather than run once, so a form re-created after a successful send still shows the
        // sent layout.
        apply(new Command<>("showFeedbackSent", AddToEndSingleStrategy.class, FeedbackView::showFeedbackSent));
    }

    @Override
    public void openPrivacyPolicy() {
        apply(new Command<>("openPrivacyPolicy", OneExecutionStateStrategy.class, FeedbackView::openPrivacyPolicy));
    }
}
