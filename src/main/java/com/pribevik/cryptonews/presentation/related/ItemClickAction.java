/*
 * Handles taps on related-article items for RelatedActivity. It gets the tapped view and the
 * adapter position, looks up the article through the activity's adapter, and ignores the tap when
 * no article is returned. Mode 0 sends links whose host contains youtube.com, youtu.be or
 * twitter.com to the view's openLink and an IO coroutine, first storing the post link and source
 * for twitter hosts. Every other article opens in the in-app article screen. Mode 1 reads the
 * icon's activated state, launches a bookmark coroutine, toggles the presenter's bookmark store
 * and logs an analytics event.
 */
package com.pribevik.cryptonews.presentation.related;

import android.view.View;
import android.widget.ImageView;

import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.common.android.support.helpers.UiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import news.app.core.screens.items.ListItem;
import news.app.core.screens.related.BookmarkAnalytics;
import news.app.core.screens.related.BookmarkJob;
import news.app.core.screens.related.OpenLinkJob;

// Mode 0 opens the clicked article, mode 1 toggles its bookmark.
public final class ItemClickAction extends Lambda implements Function2 {
    /**
     * Selects the behaviour. Any value other than 0 or 1 makes invoke throw a
     * NullPointerException.
     */
    public final int mode;
    /**
     * Must be a RelatedActivity, since it is cast to one on every invocation.
     */
    public final Object owner;

    public ItemClickAction(int mode, Object owner) {
        super(2);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            View view = (View) p1;
            int position = ((Number) p2).intValue();
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "view");
                throw null;
            }
            ListItem.ArticleItem article = RelatedActivity.getArticlesAdapter((RelatedActivity) this.owner).getArticle(position);
            if (article != null) {
                // The icon's activated state at the time of the tap is the one flag passed to the
                // bookmark job, the toggle and the analytics event.
                boolean isActivated = ((ImageView) view).isActivated();
                RelatedPresenter relatedPresenter = ((RelatedActivity) this.owner).getPresenter();
                // The bookmark coroutine is launched before the in-memory toggle, on the
                // presenter's scope with no extra context.
                BuildersKt.launch(relatedPresenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BookmarkJob(relatedPresenter, article, isActivated, null));
                relatedPresenter.bookmarks.toggle(article.id, isActivated);
                relatedPresenter.analytics.trackEvent("BookmarkAction", new BookmarkAnalytics(relatedPresenter, isActivated, article));
            }
            return Unit.INSTANCE;
        }
        View view = (View) p1;
        int position = ((Number) p2).intValue();
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
            throw null;
        }
        ListItem.ArticleItem article = RelatedActivity.getArticlesAdapter((RelatedActivity) this.owner).getArticle(position);
        if (article != null) {
            RelatedPresenter relatedPresenter = ((RelatedActivity) this.owner).getPresenter();
            if (relatedPresenter == null) {
                throw null;
            }
            // The host comes from the article URL. The checks below are case-sensitive substring
            // matches, so a host such as "m.youtube.com" also takes the external-link path.
            String host = UiHelpers.host(article.url);
            if (!StringsKt.contains(host, "youtube.com", false)
                    && !StringsKt.contains(host, "youtu.be", false)
                    && !StringsKt.contains(host, "twitter.com", false)) {
                // Any other host opens the article by id in the in-app article screen.
                relatedPresenter.getViewState().openArticle(article.id);
            } else {
                if (StringsKt.contains(host, "twitter.com", false)) {
                    relatedPresenter.analytics.trackScreen("Post");
                    relatedPresenter.postLink = article.url;
                    String source = article.source;
                    boolean startsWithAt = StringsKt.startsWith(source, "@", false);
                    // Only sources starting with "@" or "youtube.com" are kept; any other source
                    // becomes null and ends up as "NA". The non-short-circuit | evaluates both
                    // startsWith calls.
                    if (!(StringsKt.startsWith(source, "youtube.com", false) | startsWithAt)) {
                        source = null;
                    }
                    String sourceName;
                    // Keeps the text before the first " • " separator, or the whole source when
                    // there is none. For example, "@name • 2h" gives "@name".
                    if (source == null || (sourceName = StringsKt.substringBefore(source, " \u2022 ", source)) == null) {
                        sourceName = "NA";
                    }
                    relatedPresenter.postSource = sourceName;
                }
                relatedPresenter.getViewState().openLink(article.url);
                // The open-link job runs on the IO dispatcher after the link has been handed to
                // the view.
                BuildersKt.launch(relatedPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new OpenLinkJob(relatedPresenter, article, null));
            }
        }
        return Unit.INSTANCE;
    }
}
