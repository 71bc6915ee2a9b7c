/*
 * Commands the offer screen's presenter sends to its view; OfferNewsViewState records and replays
 * them.
 */
package app.shared.core.ui.offernews;

import app.client.core.errors.ErrorType;

import moxy.MvpView;

public interface OfferNewsView extends MvpView {
    void showError(ErrorType errorType);

    void showFeedbackSent();

    void showLinkError();

    void showProgress(boolean show);
}
