/*
 * Drives the security settings screen: each time a view attaches it sets the passcode and
 * fingerprint switches from the stored preferences, and on the first attach it subscribes to three
 * result streams from the password and fingerprint mediators. Each stream is observed on the main
 * thread and handled by a ToggleResultConsumer whose type selects the reaction, with errors
 * dropped by ErrorIgnoringConsumer. The subscriptions live in one CompositeDisposable that
 * onDestroy clears.
 */
package com.pribevik.cryptonews.presentation.settings.security;

import com.pribevik.cryptonews.analytics.Analytics;
import app.client.core.domain.repository.Preferences;
import app.shared.core.presentation.auth.fingerprint.mediator.FingerprintMediator;
import app.shared.core.presentation.lock.password.mediator.PasswordMediator;
import app.ui.settings.security.SecurityView;
import app.ui.settings.security.SettingEvent;

import com.squareup.whorlwind.Whorlwind;

import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class SecurityPresenter extends MvpPresenter<SecurityView> {
    public final Preferences preferences;
    public final PasswordMediator passwordMediator;
    public final FingerprintMediator fingerprintMediator;
    public final Whorlwind biometrics;
    public final Analytics analytics;
    public final CompositeDisposable disposables;

    public SecurityPresenter(Preferences preferences,
                             PasswordMediator passwordMediator,
                             FingerprintMediator fingerprintMediator,
                             Whorlwind biometrics,
                             Analytics analytics) {
        super();
        this.preferences = preferences;
        this.passwordMediator = passwordMediator;
        this.fingerprintMediator = fingerprintMediator;
        this.biometrics = biometrics;
        this.analytics = analytics;
        disposables = new CompositeDisposable();
    }

    /**
     * Logs one SecuritySettings analytics event naming the setting and whether it is now on;
     * ToggleResultConsumer calls it with "passcode" and "touchID".
     */
    public static final void trackSetting(SecurityPresenter presenter, String identifier, boolean enabled) {
        presenter.analytics.logEvent("SecuritySettings", new SettingEvent(identifier, enabled));
    }

    @Override
    public void attachView(SecurityView view) {
        super.attachView(view);
        // An empty stored passcode means no passcode is set; the switch state is recomputed on
        // every attach, not only the first.
        boolean hasPassword = preferences.getPasscode().length() > 0;
        getViewState().setPasswordChecked(hasPassword);
        // The fingerprint switch is usable only when the device can store secrets securely and a
        // passcode exists, e.g. passcode "1234" without secure storage leaves it disabled and
        // unchecked even if the fingerprint preference is on.
        boolean hasFingerprint = biometrics.canStoreSecurely() && hasPassword;
        getViewState().setFingerprintEnabled(hasFingerprint);
        getViewState().setFingerprintChecked(hasFingerprint && preferences.isFingerprintEnabled());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        CompositeDisposable disposables = this.disposables;
        // Subscribing here rather than in attachView keeps one subscription per presenter across
        // view re-attachments; main-thread delivery lets the consumers touch the view state.
        Disposable enteredDisposable = passwordMediator.getEnterResult().observeOn(AndroidSchedulers.mainThread()).subscribe(new ToggleResultConsumer(0, this), ErrorIgnoringConsumer.PASSWORD_ENTERED);
        ActivityInjector.addTo(disposables, enteredDisposable);
        Disposable fingerprintDisposable = fingerprintMediator.getFingerprintEnabledStateSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ToggleResultConsumer(1, this), ErrorIgnoringConsumer.FINGERPRINT_STATE);
        ActivityInjector.addTo(disposables, fingerprintDisposable);
        Disposable setPasswordDisposable = passwordMediator.getSetPasswordObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new ToggleResultConsumer(2, this), ErrorIgnoringConsumer.PASSWORD_SET);
        ActivityInjector.addTo(disposables, setPasswordDisposable);
    }
}
