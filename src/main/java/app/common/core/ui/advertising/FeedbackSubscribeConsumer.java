/*
 * Runs when the send subscribes. It sets the presenter's isRequestInProgress field, which the
 * finally action clears again, and shows the progress through the view state, which keeps it for
 * views that attach later.
 */
package app.common.core.ui.advertising;

import com.pribevik.cryptonews.presentation.advertising.AdvertisingPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A send starts: marks the request as running and shows the progress.
 */
public final class FeedbackSubscribeConsumer implements Consumer<Disposable> {
    private final AdvertisingPresenter presenter;

    public FeedbackSubscribeConsumer(AdvertisingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) {
        presenter.isRequestInProgress = true;
        presenter.getViewState().showProgress(true);
    }
}
