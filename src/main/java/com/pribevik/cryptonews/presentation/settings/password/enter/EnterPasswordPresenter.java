package com.pribevik.cryptonews.presentation.settings.password.enter;

import app.shared.core.analytics.Analytics;
import app.shared.core.data.prefs.Preferences;
import app.shared.core.presentation.auth.fingerprint.mediator.FingerprintMediator;
import app.shared.core.presentation.lock.password.BasePresenter;
import app.shared.core.presentation.lock.password.mediator.PasswordMediator;
import app.shared.core.presentation.lock.password.view.FingerprintIdentifyProperties;
import app.shared.core.presentation.lock.password.view.PasswordIdentifyProperties;
import app.shared.core.presentation.lock.password.view.PasswordView;
import e.o.a.g;

import k0.d.a0.b;
import k0.d.a0.c;
import k0.d.b0.e_2;

import m0.s.c.i;

import moxy.InjectViewState;

/**
 * Keeps the entered digits and the busy flag, and reports password and fingerprint results to
 * analytics.
 */
@InjectViewState
public final class EnterPasswordPresenter extends BasePresenter<PasswordView> {

    public final Preferences preferences;

    public final PasswordMediator passwordMediator;

    public final FingerprintMediator fingerprintMediator;

    public final g securityChecker;

    /**
     * Only this flag, together with securityChecker, decides whether the fingerprint option is
     * shown as available.
     */
    public final boolean fingerprintRequested;

    public final Analytics analytics;

    public final b disposables;
    /**
     * Starts empty. The fragment appends and removes characters and checks it at four characters.
     */
    public String enteredPassword;
    /**
     * Set by the fragment while an input is processed. It stays true after a four-digit entry.
     */
    public boolean busy;


    public EnterPasswordPresenter(final Preferences preferences, final PasswordMediator passwordMediator, final FingerprintMediator fingerprintMediator, final g securityChecker, final boolean fingerprintRequested, final Analytics analytics) {
        if (preferences == null) {
            i.a("preferences");
            throw null;
        }

        if (passwordMediator == null) {
            i.a("passwordMediator");
            throw null;
        }

        if (fingerprintMediator == null) {
            i.a("fingerprintMediator");
            throw null;
        }

        if (securityChecker == null) {
            i.a("whorlwind");
            throw null;
        }

        if (analytics == null) {
            i.a("analytic");
            throw null;
        }

        this.preferences = preferences;
        this.passwordMediator = passwordMediator;
        this.fingerprintMediator = fingerprintMediator;
        this.securityChecker = securityChecker;
        this.fingerprintRequested = fingerprintRequested;
        this.analytics = analytics;

        disposables = new b();
        enteredPassword = "";
    }


    public final void showFingerprintIfAvailable() {
        // Unlike the availability flag, this depends on the stored fingerprint preference and not
        // on fingerprintRequested.
        if ((securityChecker.a()) && preferences.isFingerprintEnabled()) {
            getViewState().showFingerprintDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the analytics subscriptions and any pending check timers.
        disposables.a();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Set only once, on first attach. Later views get it again through the view state.
        boolean isAvailable = securityChecker.a() && fingerprintRequested;
        getViewState().setFingerprintAvailable(isAvailable);

        // Every password result is logged under the event name "Identify". Fingerprint results use
        // the same name but different properties.
        c passwordSubscription = passwordMediator.getEnterResult().b(k0.d.g0.a.c).a(new e_2() {
            @Override
            public final void a(Object obj) {
                Boolean isSuccess = (Boolean) obj;
                analytics.logEvent("Identify", new PasswordIdentifyProperties(this, isSuccess));
            }
        });
        i.a(passwordSubscription, "passwordMediator.getEnte\u2026      }\n                }");
        e.i.b.d.b0.f.a(disposables, passwordSubscription);
        c fingerprintSubscription = fingerprintMediator.getFingerprintResult().b(k0.d.g0.a.c).a(new e_2() {
            @Override
            public final void a(Object obj) {
                Boolean isSuccess = (Boolean) obj;
                analytics.logEvent("Identify", new FingerprintIdentifyProperties(this, isSuccess));
            }
        });
        i.a(fingerprintSubscription, "fingerprintMediator.getF\u2026      }\n                }");
        e.i.b.d.b0.f.a(disposables, fingerprintSubscription);
    }
}
