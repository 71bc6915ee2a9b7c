/*
 * Holds the feedback screen's long-lived state for Moxy: the interactor used to send, analytics, a
 * sending flag, and one CompositeDisposable owning the subscriptions started here and in the
 * activity. On the first view attach it loads themes off the main thread and passes success or
 * failure to the themes actions. FeedbackActivity.sendFeedback uses its fields directly to start a
 * send. Disposing the composite in onDestroy cancels anything still running.
 */
package com.pribevik.cryptonews.presentation.feedback;

import com.pribevik.cryptonews.analytics.Analytics;
import app.common.core.domain.interactor.FeedbackInteractor;
import app.client.core.domain.repository.Preferences;
import com.app.shared.presentation.feedback.FeedbackView;
import com.app.shared.presentation.feedback.ThemesCallable;
import com.app.shared.presentation.feedback.ThemesErrorAction;
import com.app.shared.presentation.feedback.ThemesSuccessAction;

import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class FeedbackPresenter extends MvpPresenter<FeedbackView> {

    public final String languageCode;
    public final CompositeDisposable disposables;
    public final FeedbackInteractor feedbackInteractor;
    public final Analytics analytics;
    /**
     * Set to true by FeedbackActivity.sendFeedback when a send starts; while true, further sends
     * are skipped.
     */
    public boolean sending;

    public FeedbackPresenter(Preferences preferences, FeedbackInteractor feedbackInteractor, Analytics analytics) {
        super();
        // Each dependency is checked before any field is assigned, so a null argument fails
        // construction with that parameter's name.
        if (preferences == null) {
            Intrinsics.checkNotNullParameter(null, "preferences");
            throw null;
        }
        if (feedbackInteractor == null) {
            Intrinsics.checkNotNullParameter(null, "feedbackInteractor");
            throw null;
        }
        if (analytics == null) {
            Intrinsics.checkNotNullParameter(null, "analytics");
            throw null;
        }
        this.feedbackInteractor = feedbackInteractor;
        this.analytics = analytics;
        this.disposables = new CompositeDisposable();
        // The language of the themes is read once, at construction.
        this.languageCode = preferences.getLanguageCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose, RxJava's CompositeDisposable immediately disposes anything added to it
        // later.
        this.disposables.dispose();
    }

    @Override
    public void onFirstViewAttach() {
        // Moxy calls this once per presenter rather than on every view attach, so themes are
        // loaded once even when the view is recreated.
        super.onFirstViewAttach();
        CompositeDisposable compositeDisposable = this.disposables;
        // The callable is built with this presenter. The load runs on the IO scheduler and both
        // result actions run on the main thread.
        Disposable subscription = Single.fromCallable(new ThemesCallable(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThemesSuccessAction(this), new ThemesErrorAction(this));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "Single.fromCallable { fe…ype())\n                })");
        ActivityInjector.addTo(compositeDisposable, subscription);
    }
}
