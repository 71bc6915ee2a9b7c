/*
 * Holds the dependencies and request state behind the advertising screen. The activity reads these
 * fields directly to start a feedback request and to log analytics. isRequestInProgress is checked
 * before each send, and subscription holds the most recent request so onDestroy can dispose it.
 */
package com.pribevik.cryptonews.presentation.advertising;

import com.pribevik.cryptonews.analytics.Analytics;
import app.common.core.domain.interactor.FeedbackInteractor;
import app.client.core.domain.repository.Preferences;
import app.common.core.ui.advertising.AdvertisingView;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class AdvertisingPresenter extends MvpPresenter<AdvertisingView> {
    public final Analytics analytics;
    public final FeedbackInteractor feedbackInteractor;
    public boolean isRequestInProgress;
    public final Preferences preferences;
    /**
     * A fixed type code passed with each feedback request sent from this screen.
     */
    public final int feedbackType = 1;
    public Disposable subscription;

    /**
     * Arguments are checked in parameter order, and the first null one throws before any field is
     * assigned.
     */
    public AdvertisingPresenter(Preferences preferences, FeedbackInteractor feedbackInteractor, Analytics analytics) {
        if (preferences == null) {
            Intrinsics.throwJavaNpe("preferences");
            throw null;
        } else if (feedbackInteractor == null) {
            Intrinsics.throwJavaNpe("feedbackInteractor");
            throw null;
        } else if (analytics != null) {
            this.preferences = preferences;
            this.feedbackInteractor = feedbackInteractor;
            this.analytics = analytics;
        } else {
            Intrinsics.throwJavaNpe("analytics");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Disposable disposable = this.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
