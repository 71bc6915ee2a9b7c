/*
 * Holds the offer-news dependencies and submission state that ClickHandler and OfferNewsActivity
 * use directly: the article interactor that sends a link, analytics for screen timing, the
 * isSubmitting flag that blocks repeat submissions and the running subscription. onDestroy
 * disposes that subscription if one was started.
 */
package com.pribevik.cryptonews.presentation.offernews;

import com.pribevik.cryptonews.analytics.Analytics;
import app.client.core.domain.interactor.ArticleInteractor;
import app.shared.core.ui.offernews.OfferNewsView;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class OfferNewsPresenter extends MvpPresenter<OfferNewsView> {
    public final ArticleInteractor articleInteractor;
    public final Analytics analytics;
    /**
     * Read by ClickHandler before submitting; nothing in this class changes it.
     */
    public boolean isSubmitting;
    public Disposable subscription;

    public OfferNewsPresenter(ArticleInteractor articleInteractor, Analytics analytics) {
        // A null argument throws a NullPointerException naming that parameter.
        if (articleInteractor == null) {
            Intrinsics.throwJavaNpe("articleInteractor");
            throw null;
        } else if (analytics != null) {
            this.articleInteractor = articleInteractor;
            this.analytics = analytics;
        } else {
            Intrinsics.throwJavaNpe("analytics");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Disposable subscription = this.subscription;
        if (subscription != null) {
            subscription.dispose();
        }
    }

}
