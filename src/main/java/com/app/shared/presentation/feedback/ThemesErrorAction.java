/*
 * Failure handler for loading the feedback themes: it maps the throwable to an ErrorType and shows
 * it on the form once.
 */
package com.app.shared.presentation.feedback;

import com.pribevik.cryptonews.presentation.feedback.FeedbackPresenter;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;

/** Tells why the themes could not be loaded. */
public final class ThemesErrorAction implements Consumer<Throwable> {
    private final FeedbackPresenter presenter;

    public ThemesErrorAction(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        // Unlike SendErrorAction, it touches no progress or sending state.
        presenter.getViewState().showError(ErrorType.of(error));
    }
}
