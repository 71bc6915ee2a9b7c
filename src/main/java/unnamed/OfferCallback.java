/*
 * One Action class serves two ends of the offer request, chosen by the type fixed at construction;
 * run changes the presenter's busy flag or its view state.
 */
package unnamed;

import com.pribevik.cryptonews.presentation.offernews.OfferNewsPresenter;

import io.reactivex.functions.Action;

/**
 * The offer request's end: type 0 runs however it ended (not busy, progress hidden), type 1 when
 * the server took the link (the sent panel shows).
 */
public final class OfferCallback implements Action {
    private final int type;
    private final OfferNewsPresenter presenter;

    public OfferCallback(int type, OfferNewsPresenter presenter) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Any type other than 0, not only 1, takes the else branch and shows the sent panel.
        if (type == 0) {
            presenter.isSubmitting = false;
            presenter.getViewState().showProgress(false);
        } else {
            presenter.getViewState().showFeedbackSent();
        }
    }
}
