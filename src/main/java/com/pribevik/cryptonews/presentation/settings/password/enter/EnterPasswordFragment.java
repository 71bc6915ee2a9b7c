/*
 * Shows the passcode keypad and does the entry logic itself, working on EnterPasswordPresenter's
 * public enteredPassword and busy fields. Each digit is appended and the digit count is shown. On
 * the fourth digit the entry is compared with the stored passcode and a one-second timer is
 * scheduled in the presenter's disposables. Resume and pause start and end the "EnterPasscode"
 * timed analytics event, and resume also offers the fingerprint dialog. Views are cached by id
 * until the view is destroyed.
 */
package com.pribevik.cryptonews.presentation.settings.password.enter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.shared.core.presentation.auth.fingerprint.FingerprintDialog;
import app.shared.core.presentation.lock.password.BaseFragment;
import app.shared.core.presentation.lock.password.view.PasscodeEventProperties;
import app.shared.core.presentation.lock.password.view.PasswordView;


import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import moxy.presenter.InjectPresenter;

import unnamed.PasswordCheckAction;
import unnamed.TimerErrorConsumer;

public final class EnterPasswordFragment extends BaseFragment implements PasswordView {

    /**
     * Fragment argument key written by newInstance; the activity reads EXTRA_FINGERPRINT from its
     * intent and passes the value in.
     */
    static final String ARG_FINGERPRINT = "arg_fingerprint";
    static final String EXTRA_FINGERPRINT = "extra_fingerprint";

    public HashMap viewCache;


    @InjectPresenter
    public EnterPasswordPresenter presenter;

    /**
     * Injected in onAttach and read by the generated binder to create the presenter.
     */
    public Provider<EnterPasswordPresenter> presenterProvider;

    public static final EnterPasswordFragment newInstance(boolean withFingerPrint) {
        EnterPasswordFragment fragment = new EnterPasswordFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FINGERPRINT, withFingerPrint);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        // Injection fills presenterProvider before the binder's providePresenter can read it;
        // otherwise that call throws.
        ActivityInjector.inject(this);
        super.onAttach(context);
    }


    @Override
    public void showFingerprintDialog() {
        // The child fragment manager ties the dialog's lifetime to this fragment.
        new FingerprintDialog().show(getChildFragmentManager(), "FingerprintDialog");
    }

    @Override
    public void onBackspaceClick() {
        EnterPasswordPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        // A press that arrives while busy is true is dropped rather than queued.
        if (!presenter.busy) {
            presenter.busy = true;
            // Trims one character, e.g. "123" becomes "12" and shows 2 digits; an empty entry
            // stays empty and shows 0.
            presenter.enteredPassword = StringsKt.dropLast(presenter.enteredPassword, 1);
            presenter.getViewState().showEnteredDigits(presenter.enteredPassword.length());
            presenter.busy = false;
        }
    }

    @Override
    public void onFingerprintClick() {
        EnterPasswordPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        presenter.showFingerprintIfAvailable();
    }

    @Override
    public void onNumberClick(String number) {
        if (number == null) {
            Intrinsics.checkNotNullParameter(number, "number");
            throw null;
        }
        EnterPasswordPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        if (!presenter.busy) {
            presenter.busy = true;
            // E.g. "123" plus "4" gives "1234", length 4, which triggers the check; shorter
            // entries fall through to clear busy.
            presenter.enteredPassword = presenter.enteredPassword + number;
            presenter.getViewState().showEnteredDigits(presenter.enteredPassword.length());
            // The code is checked once all four digits are entered
            if (presenter.enteredPassword.length() == 4) {
                // The entry is never null, so a null stored passcode never matches.
                if (Intrinsics.areEqual(presenter.preferences.getPasscode(), presenter.enteredPassword)) {
                    CompositeDisposable disposables = presenter.disposables;
                    // On a match, nothing is posted here; PasswordCheckAction kind 0 runs on the
                    // main thread after one second, and holding the timer in the presenter's
                    // disposables lets presenter onDestroy cancel it if it is still pending.
                    Disposable subscription = Completable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new PasswordCheckAction(0, presenter), TimerErrorConsumer.AFTER_MATCH);
                    Intrinsics.checkNotNullExpressionValue(subscription, "Completable.timer(1, Tim\u2026                   }, {})");
                    ActivityInjector.addTo(disposables, subscription);
                } else {
                    // The activity's ResultHandler ignores false, and the presenter logs it as an
                    // "Identify" event.
                    presenter.passwordMediator.postEnterResult(false);
                    presenter.getViewState().showPasswordError();
                    CompositeDisposable disposables = presenter.disposables;
                    Disposable subscription = Completable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new PasswordCheckAction(1, presenter), TimerErrorConsumer.AFTER_MISMATCH);
                    Intrinsics.checkNotNullExpressionValue(subscription, "Completable.timer(1, Tim\u2026                   }, {})");
                    ActivityInjector.addTo(disposables, subscription);
                }
            } else {
                // Only entries shorter than four digits clear busy here; the four-digit path
                // leaves it set.
                presenter.busy = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EnterPasswordPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        // Properties are built from the presenter, ending the event started in onResume.
        presenter.analytics.endTimedEvent("EnterPasscode", new PasscodeEventProperties(presenter));
    }

    @Override
    public void onResume() {
        super.onResume();
        EnterPasswordPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        presenter.analytics.startTimedEvent("EnterPasscode");
        // Runs on every resume, so the dialog is offered again each time the screen returns.
        presenter.showFingerprintIfAvailable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy and must not be returned for a new
        // one.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Before onCreateView or after onDestroyView there is no root, so null is returned and
            // nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null lookup result is stored too, but get returns null again, so the next call
            // retries findViewById.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
