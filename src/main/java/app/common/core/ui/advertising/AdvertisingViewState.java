/*
 * Records each advertising view call as a tagged Moxy command and applies it to the attached
 * views, and the command's strategy decides what a view that attaches later replays.
 */
package app.common.core.ui.advertising;

import app.client.core.ui.CommandViewState;

import app.client.core.errors.ErrorType;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the advertising commands for views that attach later: progress and the sent state stay,
 * an error message and opening the privacy policy run once.
 */
public class AdvertisingViewState extends CommandViewState<AdvertisingView> implements AdvertisingView {

    @Override
    public void showError(ErrorType errorType) {
        // Runs once, so a recreated screen doesn't show the same error again.
        apply(new Command<>("showError", OneExecutionStateStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void showProgress(boolean visible) {
        // A later showProgress with the same tag replaces the kept one, so a view attaching after
        // a send ends gets the hidden state, not a stale spinner.
        apply(new Command<>("showProgress", AddToEndSingleTagStrategy.class, view -> view.showProgress(visible)));
    }

    @Override
    public void showFeedbackSent() {
        apply(new Command<>("showFeedbackSent", AddToEndSingleTagStrategy.class, AdvertisingView::showFeedbackSent));
    }

    @Override
    public void openPrivacyPolicy() {
        // Runs once, so the privacy policy doesn't reopen when the screen is recreated.
        apply(new Command<>("openPrivacyPolicy", OneExecutionStateStrategy.class, AdvertisingView::openPrivacyPolicy));
    }
}
