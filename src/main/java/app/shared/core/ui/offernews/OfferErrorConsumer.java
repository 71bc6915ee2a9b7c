/*
 * Error end of the link send. It turns the throwable into an ErrorType and hands that to the view
 * state.
 */
package app.shared.core.ui.offernews;

import com.pribevik.cryptonews.presentation.offernews.OfferNewsPresenter;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;

/**
 * The link could not be sent: the screen says whether the server or the network failed.
 */
public final class OfferErrorConsumer implements Consumer<Throwable> {
    private final OfferNewsPresenter presenter;

    public OfferErrorConsumer(OfferNewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        // ErrorType.of picks the kind of failure the view shows; OfferNewsViewState runs showError
        // once and does not keep it.
        presenter.getViewState().showError(ErrorType.of(throwable));
    }
}
