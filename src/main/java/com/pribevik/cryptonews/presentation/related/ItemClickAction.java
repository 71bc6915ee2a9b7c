package com.pribevik.cryptonews.presentation.related;

import android.view.View;
import android.widget.ImageView;

import c0.a.Dispatchers;

import e.i.b.d.b0.f;

import i0.v.t;

import m0.Unit;
import m0.s.b.Function2;
import m0.s.c.Intrinsics;
import m0.s.c.Lambda;
import m0.x.r;
import m0.x.w;

import news.app.core.screens.items.ListItem;
import news.app.core.screens.related.BookmarkAnalytics;
import news.app.core.screens.related.BookmarkJob;
import news.app.core.screens.related.OpenLinkJob;

// Mode 0 opens the clicked article, mode 1 toggles its bookmark.
public final class ItemClickAction extends Lambda implements Function2 {
    public final int mode;
    public final Object owner;

    public ItemClickAction(int i, Object obj) {
        super(2);
        this.mode = i;
        this.owner = obj;
    }

    /**
     * The first argument is the clicked view and the second the adapter position. A position with
     * no article does nothing.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            View view = (View) obj;
            int intValue = ((Number) obj2).intValue();
            if (view == null) {
                Intrinsics.a("view");
                throw null;
            }
            ListItem.ArticleItem article = RelatedActivity.getArticlesAdapter((RelatedActivity) this.owner).getArticle(intValue);
            if (article != null) {
                // The icon's activated state is the bookmark state before the toggle. That state
                // is passed to the job, the toggle and the analytics event.
                boolean isActivated = ((ImageView) view).isActivated();
                RelatedPresenter relatedPresenter = ((RelatedActivity) this.owner).getPresenter();
                f.b(relatedPresenter.scope, null, null, new BookmarkJob(relatedPresenter, article, isActivated, null), 3, null);
                relatedPresenter.bookmarks.toggle(article.id, isActivated);
                relatedPresenter.analytics.trackEvent("BookmarkAction", new BookmarkAnalytics(relatedPresenter, isActivated, article));
            }
            return Unit.a;
        }
        View view = (View) obj;
        int intValue = ((Number) obj2).intValue();
        if (view == null) {
            Intrinsics.a("<anonymous parameter 0>");
            throw null;
        }
        ListItem.ArticleItem article = RelatedActivity.getArticlesAdapter((RelatedActivity) this.owner).getArticle(intValue);
        if (article != null) {
            RelatedPresenter relatedPresenter = ((RelatedActivity) this.owner).getPresenter();
            if (relatedPresenter == null) {
                throw null;
            }
            String host = t.a(article.url);
            if (!w.a((CharSequence) host, (CharSequence) "youtube.com", false, 2)
                    && !w.a((CharSequence) host, (CharSequence) "youtu.be", false, 2)
                    && !w.a((CharSequence) host, (CharSequence) "twitter.com", false, 2)) {
                // Unless the host names youtube.com, youtu.be or twitter.com, the article opens in
                // the app. Those hosts go out through openLink instead.
                relatedPresenter.getViewState().openArticle(article.id);
            } else {
                if (w.a((CharSequence) host, (CharSequence) "twitter.com", false, 2)) {
                    relatedPresenter.analytics.trackScreen("Post");
                    relatedPresenter.postLink = article.url;
                    String str = article.source;
                    // Both checks run because the operator is the non-short-circuit |. A source
                    // failing both becomes "NA".
                    boolean startsWithAt = r.b(str, "@", false, 2);
                    if (!(r.b(str, "youtube.com", false, 2) | startsWithAt)) {
                        str = null;
                    }
                    String sourceName;
                    if (str == null || (sourceName = w.a(str, " \u2022 ", null, 2)) == null) {
                        sourceName = "NA";
                    }
                    relatedPresenter.postSource = sourceName;
                }
                relatedPresenter.getViewState().openLink(article.url);
                f.b(relatedPresenter.scope, Dispatchers.b_4, null, new OpenLinkJob(relatedPresenter, article, null), 2, null);
            }
        }
        return Unit.a;
    }
}
