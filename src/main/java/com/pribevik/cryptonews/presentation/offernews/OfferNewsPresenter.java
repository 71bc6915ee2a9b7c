package com.pribevik.cryptonews.presentation.offernews;

import app.shared.core.analytics.Analytics;
import app.shared.core.repository.articles.ArticleInteractor;
import app.shared.core.ui.offernews.OfferNewsView;

import k0.d.a0.Disposable;

import m0.s.c.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

/**
 * Holds the submit state for offering a news link. The activity's click handler starts the request
 * and reads these fields.
 */
@InjectViewState
public final class OfferNewsPresenter extends MvpPresenter<OfferNewsView> {
    public final ArticleInteractor articleInteractor;
    public final Analytics analytics;
    public boolean isSubmitting;
    /**
     * Holds only the latest submit request; onDestroy disposes it if one was started.
     */
    public Disposable subscription;

    /**
     * Both dependencies are required; a null argument throws.
     */
    public OfferNewsPresenter(ArticleInteractor articleInteractor, Analytics analytics) {
        if (articleInteractor == null) {
            Intrinsics.a("articleInteractor");
            throw null;
        } else if (analytics != null) {
            this.articleInteractor = articleInteractor;
            this.analytics = analytics;
        } else {
            Intrinsics.a("analytics");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Disposable subscription = this.subscription;
        if (subscription != null) {
            subscription.b();
        }
    }

}
