/*
 * The completion handler of the enquiry send. It calls showFeedbackSent on the view state, which
 * keeps the command so a view attaching later still shows the sent layout.
 */
package app.common.core.ui.advertising;

import com.pribevik.cryptonews.presentation.advertising.AdvertisingPresenter;

import io.reactivex.functions.Action;

/**
 * The server took the enquiry: the sent layout shows.
 */
public final class FeedbackSuccessConsumer implements Action {
    private final AdvertisingPresenter presenter;

    public FeedbackSuccessConsumer(AdvertisingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getViewState().showFeedbackSent();
    }
}
