package app.common.core.ui.advertising;

import com.pribevik.cryptonews.presentation.advertising.AdvertisingPresenter;

import io.reactivex.functions.Consumer;

/**
 * The server took the enquiry: the sent layout shows.
 */
public final class FeedbackSuccessConsumer implements Consumer<Object> {
    private final AdvertisingPresenter presenter;

    public FeedbackSuccessConsumer(AdvertisingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object answer) {
        presenter.getViewState().showFeedbackSent();
    }
}
