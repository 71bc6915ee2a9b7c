/*
 * Routes taps on rows of the search results list to the search presenter, with one instance per
 * action code, all three built by NewsSearchActivity and handed to its ArticlesAdapter. Each
 * invoke casts owner to NewsSearchActivity, looks up the tapped article by position through the
 * activity's adapter, and does nothing if no article is found. Ordinary links open the in-app
 * article screen. YouTube and Twitter hosts open as external links, after postLink and postSource
 * are stored on the presenter for the activity's onActivityResult to report. Bookmark taps start a
 * presenter coroutine, update the interactor and log an analytics event.
 */
package com.pribevik.cryptonews.presentation.search;

import android.view.View;
import android.widget.ImageView;

import news.app.core.screens.feed.LinkType;
import news.app.core.screens.items.ListItem;
import app.news.core.ui.search.BookmarkEventParams;
import app.news.core.ui.search.BookmarkUpdateTask;

import app.common.android.support.helpers.UiHelpers;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

// 0: opens the item, 1: opens related articles, 2: toggles the bookmark
public final class ItemClickHandler extends Lambda<Unit> implements Function2<View, Integer, Unit> {
    /**
     * Selects the branch of invoke; only 0, 1 and 2 are handled, and any other value makes invoke
     * end in throw null, a NullPointerException.
     */
    public final int type;

    /**
     * Typed as Object but cast to NewsSearchActivity in every branch, so any other owner fails
     * with a ClassCastException on the first tap.
     */
    public final Object owner;

    public ItemClickHandler(
            final int type,
            final Object owner) {
        super(2);
        this.type = type;
        this.owner = owner;
    }

    public final Unit invoke(final View view, final Integer position) {
        switch (type) {
            case 0:
                // A null view fails through the Kotlin null-parameter check; otherwise the view is
                // not used in this branch.
                if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                } else {
                    ListItem.ArticleItem article = NewsSearchActivity.getArticlesAdapter((NewsSearchActivity) owner).getArticle(position);
                    if (article != null) {
                        NewsSearchPresenter presenter = ((NewsSearchActivity) owner).getPresenter();
                        String host = UiHelpers.host(article.url);
                        // Matching is by substring, so subdomains such as m.youtube.com also count
                        // as external links.
                        if (!StringsKt.contains(host, "youtube.com", false) && !StringsKt.contains(host, "youtu.be", false) && !StringsKt.contains(host, "twitter.com", false)) {
                            presenter.getViewState().openArticle(article.id);
                        } else {
                            presenter.analytics.startTimedEvent("Post");
                            presenter.postLink = article.url;
                            String source = StringsKt.startsWith(article.source, "@", false) | StringsKt.startsWith(article.source, "youtube.com", false) ? article.source : null;
                            // Text before the first " • " is kept, so "@someone • 2h" becomes
                            // "@someone"; a source without the separator is kept whole because
                            // substringBefore falls back to its third argument.
                            presenter.postSource = source != null ? StringsKt.substringBefore(source, " \u2022 ", source) : null;
                            // "NA" replaces a missing source, so postSource is never null here.
                            if (presenter.postSource == null) {
                                presenter.postSource = "NA";
                            }
                            // Both youtu.be and youtube.com hosts fall to the Youtube link type,
                            // whose request code later decides which report onActivityResult
                            // sends.
                            if (StringsKt.contains(host, "twitter.com", false)) {
                                presenter.getViewState().openLink(article.url, LinkType.Twitter);
                            } else {
                                presenter.getViewState().openLink(article.url, LinkType.Youtube);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                } else {
                    ListItem.ArticleItem article = NewsSearchActivity.getArticlesAdapter((NewsSearchActivity) owner).getArticle(position);
                    if (article != null) {
                        ((NewsSearchActivity) owner).getPresenter().getViewState().openRelated(article.id);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "view");
                    throw null;
                } else {
                    ListItem.ArticleItem article = NewsSearchActivity.getArticlesAdapter((NewsSearchActivity) owner).getArticle(position);
                    if (article != null) {
                        // The button's activated state is the state before the tap; the
                        // interactor, the task and the event take the opposite.
                        boolean isBookmarked = ((ImageView) view).isActivated();
                        NewsSearchPresenter presenter = ((NewsSearchActivity) owner).getPresenter();
                        // launch only schedules the task in the presenter's scope and returns at
                        // once, so the interactor update and the event below run without waiting
                        // for the task to finish.
                        BuildersKt.launch(presenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BookmarkUpdateTask(presenter, article, isBookmarked, null));
                        presenter.bookmarkInteractor.setBookmarked(article.id, !isBookmarked);
                        presenter.analytics.logEvent("BookmarkAction", new BookmarkEventParams(isBookmarked, article));
                    }
                    return Unit.INSTANCE;
                }
            default:
                throw null;
        }
    }
}
