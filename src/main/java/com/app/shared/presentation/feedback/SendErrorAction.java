/*
 * Failure handler for a feedback send: it undoes the sending state on the presenter and on the
 * view, then reports why the send failed.
 */
package com.app.shared.presentation.feedback;

import com.pribevik.cryptonews.presentation.feedback.FeedbackPresenter;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;

/** The feedback could not be sent: the form stays, with a message, and can be sent again. */
public final class SendErrorAction implements Consumer<Throwable> {
    private final FeedbackPresenter presenter;

    public SendErrorAction(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        // The presenter's flag and the progress are both reset here, as SendSuccessAction does on
        // success.
        presenter.sending = false;
        presenter.getViewState().showProgress(false);
        presenter.getViewState().showError(ErrorType.of(error));
    }
}
