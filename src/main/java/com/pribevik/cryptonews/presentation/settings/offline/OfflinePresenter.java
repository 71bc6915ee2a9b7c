package com.pribevik.cryptonews.presentation.settings.offline;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.news.client.ui.settings.offline.OfflineView;
import app.news.client.analytics.Analytics;
import app.news.client.domain.interactor.OfflineArticleInteractor;
import app.news.client.domain.storage.Preferences;

import i0.o.s;

import m0.s.c.i;

import moxy.InjectViewState;
import moxy.MvpPresenter;

/**
 * Презентер для оффлайн режима
 */
@InjectViewState
public final class OfflinePresenter extends MvpPresenter<OfflineView> {
    /**
     * Public because OfflineActivity reads context, preferences and analytics directly.
     */
    public final Context context;
    public final Preferences preferences;
    public final Analytics analytics;
    public final OfflineArticleInteractor interactor;
    public final LiveData<Float> cacheSize;
    public final s<Float> cacheSizeObserver;

    /**
     * Every argument is required; a null one throws.
     */
    public OfflinePresenter(Context ctx, Preferences preferences, Analytics analytic,
                            OfflineArticleInteractor offlineArticleInteractor) {
        if (ctx == null) {
            i.a("ctx");
            throw null;
        }
        if (preferences == null) {
            i.a("preferences");
            throw null;
        }
        if (analytic == null) {
            i.a("analytic");
            throw null;
        }
        if (offlineArticleInteractor == null) {
            i.a("offlineArticleInteractor");
            throw null;
        }
            this.context = ctx;
            this.preferences = preferences;
            this.analytics = analytic;
            this.interactor = offlineArticleInteractor;
            // The cache size source is taken once, at construction.
            this.cacheSize = interactor.getCacheSize();
            // Forwards each size, as a float, to the view state, which replays it to views
            // attached later.
            this.cacheSizeObserver = new s() {
                @Override
                public void a(Object value) {
                    float size = ((Number) value).floatValue();
                    OfflinePresenter.this.getViewState().showCacheSize(size);
                }
            };
        }

    /**
     * Starts cache size updates once a view is attached; paired with detachView.
     */
    @Override
    public void attachView(OfflineView view) {
        super.attachView(view);
        this.cacheSize.a(this.cacheSizeObserver);
    }

    @Override
    public void detachView(OfflineView view) {
        // Removed before super so no size arrives after the view is detached.
        this.cacheSize.b(this.cacheSizeObserver);
        super.detachView(view);
    }
}
