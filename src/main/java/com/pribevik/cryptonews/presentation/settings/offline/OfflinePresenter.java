/*
 * Holds the dependencies of the offline settings screen and forwards the article cache size to its
 * view. OfflineActivity reads context, preferences and analytics straight from its public fields.
 * The cache size LiveData is taken from the interactor once, in the constructor. attachView starts
 * observing it and detachView stops, and each new value is passed to the view state's
 * showCacheSize.
 */
package com.pribevik.cryptonews.presentation.settings.offline;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.news.client.ui.settings.offline.OfflineView;
import com.pribevik.cryptonews.analytics.Analytics;
import app.main.core.domain.interactor.OfflineArticleInteractor;
import app.client.core.domain.repository.Preferences;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

/**
 * Презентер для оффлайн режима
 */
@InjectViewState
public final class OfflinePresenter extends MvpPresenter<OfflineView> {
    public final Context context;
    public final Preferences preferences;
    public final Analytics analytics;
    public final OfflineArticleInteractor interactor;
    /**
     * Obtained once from the interactor so attach and detach use the same LiveData instance.
     */
    public final LiveData<Float> cacheSize;
    public final Observer<Float> cacheSizeObserver;

    public OfflinePresenter(Context ctx, Preferences preferences, Analytics analytic,
                            OfflineArticleInteractor offlineArticleInteractor) {
        // Each null argument throws before any field is set.
        if (ctx == null) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            throw null;
        }
        if (preferences == null) {
            Intrinsics.checkNotNullParameter(preferences, "preferences");
            throw null;
        }
        if (analytic == null) {
            Intrinsics.checkNotNullParameter(analytic, "analytic");
            throw null;
        }
        if (offlineArticleInteractor == null) {
            Intrinsics.checkNotNullParameter(offlineArticleInteractor, "offlineArticleInteractor");
            throw null;
        }
            this.context = ctx;
            this.preferences = preferences;
            this.analytics = analytic;
            this.interactor = offlineArticleInteractor;
            this.cacheSize = interactor.getCacheSize();
            // One observer instance is kept so removeObserver in detachView finds the one added in
            // attachView.
            this.cacheSizeObserver = new Observer() {
                @Override
                public void onChanged(Object value) {
                    // The value is converted to a float and sent through the view state, which
                    // ends in showCacheSize on the activity.
                    float size = ((Number) value).floatValue();
                    OfflinePresenter.this.getViewState().showCacheSize(size);
                }
            };
        }

    @Override
    public void attachView(OfflineView view) {
        super.attachView(view);
        // observeForever has no lifecycle owner, so the observer stays registered until detachView
        // removes it; LiveData passes it the current value on registration if one has been set.
        this.cacheSize.observeForever(this.cacheSizeObserver);
    }

    @Override
    public void detachView(OfflineView view) {
        // Removed before the view is detached, pairing with the registration in attachView.
        this.cacheSize.removeObserver(this.cacheSizeObserver);
        super.detachView(view);
    }
}
