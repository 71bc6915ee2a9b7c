/*
 * Undoes what the subscribe consumer set. It clears the presenter's isRequestInProgress field
 * directly and hides the progress through the view state, which replaces the kept progress
 * command.
 */
package app.common.core.ui.advertising;

import com.pribevik.cryptonews.presentation.advertising.AdvertisingPresenter;

import io.reactivex.functions.Action;

/**
 * A send ends, either way: the request is no longer running and the progress hides.
 */
public final class FeedbackFinallyAction implements Action {
    private final AdvertisingPresenter presenter;

    public FeedbackFinallyAction(AdvertisingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.isRequestInProgress = false;
        presenter.getViewState().showProgress(false);
    }
}
