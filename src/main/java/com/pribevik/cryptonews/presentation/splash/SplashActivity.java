/*
 * Shows the splash screen and carries out the routing its presenter decides. onCreate injects
 * dependencies, hides the system bars, wires the retry button to restart language loading, starts
 * tracking and runs LoadLanguagesRunnable on an IO thread. The presenter answers through the
 * SplashView methods: showError and hideError toggle the error layout, and each open or show
 * method builds an intent and passes it to startActivityDelayed, which posts it on the shared
 * handler. onDestroy empties that handler, so a navigation still inside its 400 ms wait when the
 * activity is destroyed never starts.
 */
package com.pribevik.cryptonews.presentation.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.notifications.NotificationsActivity;
import com.pribevik.cryptonews.presentation.privacy.PrivacyActivity;

import app.shared.core.ViewIds;
import app.client.core.ui.splash.LoadLanguagesRunnable;
import app.client.core.ui.splash.NoOpConsumer;
import app.client.core.ui.splash.NoOpErrorConsumer;
import app.client.core.ui.splash.SplashView;
import app.news.core.base.BaseActivity2;
import app.client.core.errors.ErrorType;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Provider;

import io.reactivex.internal.operators.completable.CompletableFromRunnable;

import kotlin.jvm.internal.Intrinsics;

import moxy.presenter.InjectPresenter;

public final class SplashActivity extends BaseActivity2 implements SplashView {

    /**
     * Set by SplashActivity$$PresentersBinder.bind with an instance taken from presenterProvider.
     */
    @InjectPresenter public SplashPresenter presenter;
    public Provider<SplashPresenter> presenterProvider;

    /**
     * Shared by every delayed navigation and emptied in onDestroy; it is created in onCreate, so
     * use before that reaches the uninitialized-property throw.
     */
    public Handler handler;

    @Override public void onCreate(Bundle bundle) {
        // Runs before super.onCreate so presenterProvider is already set if the base class creates
        // presenters through the binder there.
        ActivityInjector.inject(this);
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // Hide the status bar and the navigation bar
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        this.handler = new Handler();
        ((Button) findViewCached(ViewIds.errorRefreshButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                SplashPresenter presenter = SplashActivity.this.presenter;
                if (presenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                } else {
                    // Clearing first disposes any language or init subscription still running, so
                    // a retry does not deliver two results.
                    presenter.disposables.clear();
                    presenter.loadLanguagesAndRoute();
                }
            }
        });

        AppsFlyerLib.getInstance().enableUninstallTracking("YOUR_SENDER_ID");
        AppsFlyerLib.getInstance().startTracking(getApplication(), "YOUR_APPSFLYER_DEV_KEY");

        SplashPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }

        if (presenter == null) {
            throw null;
        }

        // Wraps the presenter in LoadLanguagesRunnable and runs it on the IO scheduler; the
        // returned subscription is not kept, so nothing here disposes it when the activity goes
        // away.
        LoadLanguagesRunnable runnable = new LoadLanguagesRunnable(presenter);

        ObjectHelper.requireNonNull(runnable, "run is null");
        new CompletableFromRunnable(runnable).subscribeOn(Schedulers.io()).subscribe(NoOpConsumer.INSTANCE, NoOpErrorConsumer.INSTANCE);

    }

    @Override public void onDestroy() {
        super.onDestroy();
        Handler handler = this.handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            throw null;
        } else {
            // A null token removes every callback and message, cancelling navigations still
            // waiting in startActivityDelayed so no screen opens after the splash is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Created lazily by findViewCached, keyed by view id.
     */
    public HashMap viewCache;

    /**
     * Each id is searched once and then reused; a failed lookup stores null, so the next call for
     * that id searches again.
     */
    public View findViewCached(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * A null errorType throws. Otherwise the error layout is shown with the message of the error
     * type.
     */
    @Override
    public void showError(ErrorType errorType) {
        if (errorType != null) {

            TextView view = (TextView) findViewCached(ViewIds.errorMessageTextView);
            Intrinsics.checkNotNullExpressionValue(view, "errorMessageTextView");
            // Only NETWORK gets the network message; every other type shows the server message.
            view.setText(errorType == ErrorType.NETWORK ? R.string.error_network : R.string.error_server);
            view.setVisibility(View.VISIBLE);

            View errorLayout = (LinearLayout) findViewCached(ViewIds.errorLayout);

            Intrinsics.checkNotNullExpressionValue(errorLayout, "errorLayout");
            errorLayout.setVisibility(View.VISIBLE);

        } else {
            Intrinsics.checkNotNullParameter(errorType, "errorType");
            throw null;
        }
    }

    @Override
    public void showArticle(int articleId) {
        // Article id plus an empty string and 1 as the remaining arguments, started 400 ms later
        // in a cleared task.
        Intent intent = ArticleActivity.Companion.createIntent(
                this,
                articleId,
                "",
                1);
        startActivityDelayed(intent, 400L, true);
    }

    @Override
    public void hideError() {
        View errorLayout = (LinearLayout) findViewCached(ViewIds.errorLayout);

        Intrinsics.checkNotNullExpressionValue(errorLayout, "errorLayout");
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void openPrivacy() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivityDelayed(intent, 400L, true);
    }

    @Override
    public void openMain() {
        Intent intent = MainActivity.createIntent(this);

        startActivityDelayed(intent, 400L, true);
        timber.log.Timber.d("MainActivity started", new Object[0]);
    }


    /**
     * With clearTask true the intent starts a new, cleared task. It is started delayMillis ms later
     * unless onDestroy removes it first.
     */
    public final void startActivityDelayed(final Intent intent, long delayMillis, boolean clearTask) {
        // NEW_TASK with CLEAR_TASK drops the splash from the back stack, so Back from the next
        // screen does not come here.
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        Handler handler = this.handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            throw null;
        } else {
            // The handler was created on the main thread in onCreate, so the intent starts there
            // after the delay, 400 ms for every caller in this class.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SplashActivity.this.startActivity(intent);
                }
            }, delayMillis);
        }
    }

    @Override
    public void openNotifications(int notificationId) {
        // Only notificationId is passed on.
        Intent intent = NotificationsActivity.companion.createIntent(this, notificationId);

        startActivityDelayed(intent, 400L, true);
    }
}
