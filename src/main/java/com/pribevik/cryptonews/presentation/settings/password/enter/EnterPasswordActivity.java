/*
 * Hosts the passcode-entry screen and closes it once the password or fingerprint check succeeds.
 * onCreate injects the mediators, sets up the toolbar and subscribes to both result streams on the
 * main thread with ResultHandler. A true result calls onBackPressed; a false one is ignored. On
 * first creation it adds EnterPasswordFragment, passing the fingerprint flag from the launching
 * intent. onDestroy disposes both subscriptions, so it relies on onCreate having assigned them.
 */
package com.pribevik.cryptonews.presentation.settings.password.enter;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.cryptonews.R;

import app.shared.core.ViewIds;
import app.shared.core.base.BaseActivity;
import app.shared.core.presentation.auth.fingerprint.mediator.FingerprintMediator;
import app.shared.core.presentation.lock.password.mediator.PasswordMediator;
import app.common.android.support.helpers.ActivityInjector;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class EnterPasswordActivity extends BaseActivity {

    /**
     * Created lazily and keyed by view id, so the toolbar is looked up with findViewById only
     * once.
     */
    public HashMap viewCache;

    /**
     * Set by ActivityInjector.inject; onCreate throws if either mediator is still null when it
     * subscribes.
     */
    public PasswordMediator passwordMediator;

    public FingerprintMediator fingerprintMediator;

    /**
     * Kept so onDestroy can dispose them; onDestroy throws if onCreate never assigned them.
     */
    public Disposable passwordDisposable;
    public Disposable fingerprintDisposable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before anything reads the mediator fields, so the subscriptions below find them
        // set.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_password);
        int toolbarId = ViewIds.toolbar;
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(toolbarId);
        if (view == null) {
            view = findViewById(toolbarId);
            viewCache.put(toolbarId, view);
        }
        Toolbar toolbar = (Toolbar) view;
        setSupportActionBar(toolbar);

        // The navigation arrow takes the same onBackPressed path that ResultHandler uses to close
        // the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EnterPasswordActivity.this.onBackPressed();
            }
        });
        setTitle(R.string.password_password);

        PasswordMediator passwordMediator = this.passwordMediator;
        if (passwordMediator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passwordMediator");
            throw null;
        }
        // Observed on the main thread because ResultHandler calls onBackPressed; kind 0 selects
        // the password branch.
        Disposable passwordSubscription =
                passwordMediator.getEnterResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new ResultHandler(0, this), ErrorHandler.PASSWORD_ERROR_HANDLER);
        Intrinsics.checkNotNullExpressionValue(passwordSubscription, "passwordMediator.getEnte\u2026()\n                }, {})");
        passwordDisposable = passwordSubscription;
        FingerprintMediator fingerprintMediator = this.fingerprintMediator;
        if (fingerprintMediator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fingerprintMediator");
            throw null;
        }
        // Kind 1 selects the fingerprint branch; success closes the screen the same way.
        Disposable fingerprintSubscription =
                fingerprintMediator.getFingerprintResult().observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new ResultHandler(1, this), ErrorHandler.FINGERPRINT_ERROR_HANDLER);
        Intrinsics.checkNotNullExpressionValue(fingerprintSubscription, "fingerprintMediator.getF\u2026()\n                }, {})");
        fingerprintDisposable = fingerprintSubscription;

        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            // Defaults to false when the launching intent has no such extra.
            boolean isShowFingerPrint = getIntent().getBooleanExtra(EnterPasswordFragment.EXTRA_FINGERPRINT, false);
            EnterPasswordFragment instance = EnterPasswordFragment.newInstance(isShowFingerPrint);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (supportFragmentManager == null) {
                throw null;
            }
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.container, instance, "EnterPasswordFragment");
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Disposable passwordDisposable = this.passwordDisposable;
        if (passwordDisposable != null) {
            passwordDisposable.dispose();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("passwordDisposable");
            throw null;
        }
        Disposable fingerprintDisposable = this.fingerprintDisposable;
        if (fingerprintDisposable != null) {
            fingerprintDisposable.dispose();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("fingerprintDisposable");
            throw null;
        }
    }
}
