/*
 * Success handler for a feedback send: it resets the same state as SendErrorAction, shows the sent
 * layout and logs an analytics event.
 */
package com.app.shared.presentation.feedback;

import com.pribevik.cryptonews.presentation.feedback.FeedbackPresenter;

import io.reactivex.functions.Action;

import kotlin.Unit;

/** The feedback was sent: the sent layout shows, and the "Feedback" event names its theme. */
public final class SendSuccessAction implements Action {
    private final FeedbackPresenter presenter;
    private final String themeUniversalName;

    public SendSuccessAction(FeedbackPresenter presenter, String themeUniversalName) {
        this.presenter = presenter;
        this.themeUniversalName = themeUniversalName;
    }

    @Override
    public void run() {
        presenter.sending = false;
        presenter.getViewState().showProgress(false);
        presenter.getViewState().showFeedbackSent();
        // Analytics.trackEvent fills a map through this lambda and logs it, e.g. "event Feedback
        // {Theme=...}"; the Kotlin Function1 must return Unit, hence Unit.INSTANCE.
        presenter.analytics.trackEvent("Feedback", params -> {
            params.put("Theme", themeUniversalName);
            return Unit.INSTANCE;
        });
    }
}
