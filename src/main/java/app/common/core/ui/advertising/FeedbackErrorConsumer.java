/*
 * The error handler of the enquiry send. It maps the Throwable to an ErrorType and passes it to
 * the presenter's view state, where the one-time strategy shows it to the current view only.
 */
package app.common.core.ui.advertising;

import com.pribevik.cryptonews.presentation.advertising.AdvertisingPresenter;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;

/**
 * The send failed: the server or network message shows.
 */
public final class FeedbackErrorConsumer implements Consumer<Throwable> {
    private final AdvertisingPresenter presenter;

    public FeedbackErrorConsumer(AdvertisingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        presenter.getViewState().showError(ErrorType.of(throwable));
    }
}
