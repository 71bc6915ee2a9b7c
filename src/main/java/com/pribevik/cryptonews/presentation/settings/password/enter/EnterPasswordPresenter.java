/*
 * Holds the passcode-entry state for EnterPasswordFragment, which edits enteredPassword and busy
 * directly. On first view attach it sets fingerprint availability and subscribes both mediators'
 * result streams, logging each Boolean as an "Identify" analytics event. The same
 * CompositeDisposable holds those subscriptions and the fragment's one-second timers, and
 * onDestroy clears it. showFingerprintIfAvailable shows the dialog only when secure storage is
 * possible and fingerprint is enabled in preferences.
 */
package com.pribevik.cryptonews.presentation.settings.password.enter;

import com.pribevik.cryptonews.analytics.Analytics;
import app.client.core.domain.repository.Preferences;
import app.shared.core.presentation.auth.fingerprint.mediator.FingerprintMediator;
import app.shared.core.presentation.lock.password.BasePresenter;
import app.shared.core.presentation.lock.password.mediator.PasswordMediator;
import app.shared.core.presentation.lock.password.view.FingerprintIdentifyProperties;
import app.shared.core.presentation.lock.password.view.PasswordIdentifyProperties;
import app.shared.core.presentation.lock.password.view.PasswordView;
import app.common.android.support.helpers.ActivityInjector;

import com.squareup.whorlwind.Whorlwind;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;

/**
 * Commands sent through getViewState() go to the PasswordViewState built by the generated
 * ViewStateProvider.
 */
@InjectViewState
public final class EnterPasswordPresenter extends BasePresenter<PasswordView> {

    public final Preferences preferences;

    public final PasswordMediator passwordMediator;

    public final FingerprintMediator fingerprintMediator;

    public final Whorlwind securityChecker;

    /**
     * Only used to compute availability in onFirstViewAttach; showFingerprintIfAvailable checks
     * the stored preference instead.
     */
    public final boolean fingerprintRequested;

    public final Analytics analytics;

    /**
     * Shared with the fragment, which adds its timers here.
     */
    public final CompositeDisposable disposables;
    /**
     * Digits typed so far, starting empty.
     */
    public String enteredPassword;
    /**
     * Set by the fragment while it handles a press, so presses that arrive meanwhile are dropped.
     */
    public boolean busy;


    public EnterPasswordPresenter(final Preferences preferences, final PasswordMediator passwordMediator, final FingerprintMediator fingerprintMediator, final Whorlwind securityChecker, final boolean fingerprintRequested, final Analytics analytics) {
        if (preferences == null) {
            Intrinsics.checkNotNullParameter(preferences, "preferences");
            throw null;
        }

        if (passwordMediator == null) {
            Intrinsics.checkNotNullParameter(passwordMediator, "passwordMediator");
            throw null;
        }

        if (fingerprintMediator == null) {
            Intrinsics.checkNotNullParameter(fingerprintMediator, "fingerprintMediator");
            throw null;
        }

        if (securityChecker == null) {
            Intrinsics.checkNotNullParameter(securityChecker, "whorlwind");
            throw null;
        }

        if (analytics == null) {
            Intrinsics.checkNotNullParameter(analytics, "analytic");
            throw null;
        }

        this.preferences = preferences;
        this.passwordMediator = passwordMediator;
        this.fingerprintMediator = fingerprintMediator;
        this.securityChecker = securityChecker;
        this.fingerprintRequested = fingerprintRequested;
        this.analytics = analytics;

        disposables = new CompositeDisposable();
        enteredPassword = "";
    }


    public final void showFingerprintIfAvailable() {
        // Both conditions are required; e.g. a device that can store securely but has fingerprint
        // disabled in preferences gets no dialog.
        if ((securityChecker.canStoreSecurely()) && preferences.isFingerprintEnabled()) {
            getViewState().showFingerprintDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the analytics subscriptions and any pending timers but leaves the
        // container usable.
        disposables.clear();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();

        // E.g. canStoreSecurely true but fingerprintRequested false gives false, so the
        // fingerprint option is shown as unavailable.
        boolean isAvailable = securityChecker.canStoreSecurely() && fingerprintRequested;
        getViewState().setFingerprintAvailable(isAvailable);

        Disposable passwordSubscription = passwordMediator.getEnterResult().subscribeOn(Schedulers.io()).subscribe(new Consumer() {
            @Override
            public final void accept(Object value) {
                Boolean isSuccess = (Boolean) value;
                // Both streams log under the same event name; the property class tells password
                // results from fingerprint results.
                analytics.logEvent("Identify", new PasswordIdentifyProperties(isSuccess));
            }
        });
        Intrinsics.checkNotNullExpressionValue(passwordSubscription, "passwordMediator.getEnte\u2026      }\n                }");
        // Added to disposables so onDestroy stops the logging.
        ActivityInjector.addTo(disposables, passwordSubscription);
        Disposable fingerprintSubscription = fingerprintMediator.getFingerprintResult().subscribeOn(Schedulers.io()).subscribe(new Consumer() {
            @Override
            public final void accept(Object value) {
                Boolean isSuccess = (Boolean) value;
                analytics.logEvent("Identify", new FingerprintIdentifyProperties(isSuccess));
            }
        });
        Intrinsics.checkNotNullExpressionValue(fingerprintSubscription, "fingerprintMediator.getF\u2026      }\n                }");
        ActivityInjector.addTo(disposables, fingerprintSubscription);
    }
}
