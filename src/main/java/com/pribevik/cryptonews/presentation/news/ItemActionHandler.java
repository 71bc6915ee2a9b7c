/*
 * Handles a tap on one list item, given the tapped view and its adapter position, and carries out
 * one of four actions picked by the action id fixed at construction: 0 opens the item, 1 opens
 * related articles, 2 toggles the bookmark and 3 shares it. Every branch first looks the article
 * up in the fragment's ArticlesAdapter and stops there when that gives null. The work then goes
 * through the fragment's NewsPresenter: its view state for navigation, its analytics for events
 * and its coroutine scope for background jobs. A null view throws in every branch, and so does an
 * id outside 0 to 3.
 */
package com.pribevik.cryptonews.presentation.news;

import android.view.View;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import client.app.core.model.ItemType;
import news.app.core.screens.items.ListItem;
import client.app.core.ui.news.AdvItemEventParams;
import client.app.core.ui.news.AdvertisingClickJob;
import client.app.core.ui.news.BookmarkArticleJob;
import client.app.core.ui.news.BookmarkEventParams;
import news.app.core.screens.feed.LinkType;
import client.app.core.ui.news.PostOpenJob;
import client.app.core.ui.news.ShareArticleJob;
import client.app.core.ui.news.ShareEventParams;

import app.common.android.support.helpers.UiHelpers;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ItemActionHandler extends Lambda implements Function2 {
    /**
     * Selects the branch of invoke; NewsFragment.onViewCreated creates one handler for each of the
     * values 0 to 3.
     */
    public final int action;
    /**
     * Typed as Object but cast to NewsFragment in every branch, so any other object fails with
     * ClassCastException on the first tap.
     */
    public final Object fragment;

    public ItemActionHandler(int actionId, Object target) {
       // Arity 2 for Lambda, matching the (view, position) arguments of Function2.
       super(2);
       action = actionId;
       fragment = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
       int actionId = action;
       if (actionId == 0) {
          View view = (View) p1;
          int position = ((Number) p2).intValue();
          if (view == null) {
             Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
             throw null;
          } else {
             // The adapter position is turned into an article; a null result skips the action and
             // the branch still returns Unit.
             ListItem.ArticleItem articleItem = NewsFragment.getArticlesAdapter((NewsFragment) fragment).getArticle(position);
             if (articleItem != null) {
                NewsPresenter presenter = ((NewsFragment) fragment).getPresenter();
                if (presenter == null) {
                   throw null;
                } else {
                   // Ads open with LinkType.Other, which NewsFragment.openLink hands to
                   // UiHelpers.openLink without a request code, so no result for them comes back
                   // to onActivityResult.
                   if (articleItem.type == ItemType.ADVERTISING) {
                      presenter.getViewState().openLink(articleItem.url, LinkType.Other);
                      presenter.analytics.logEvent("AdvItem", new AdvItemEventParams(articleItem, position));
                      // The click-tracking job runs on the IO dispatcher only when the ad carries
                      // a tracking URL.
                      if (articleItem.trackingUrl != null) {
                         BuildersKt.launch(presenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new AdvertisingClickJob(presenter, articleItem, null));
                      }
                   } else {
                      String host = UiHelpers.host(articleItem.url);
                      // The match is a case-sensitive substring test on the host, so m.youtube.com
                      // or mobile.twitter.com counts as a post link, while any other host opens
                      // the in-app article screen with the presenter's rubric name.
                      if (!StringsKt.contains(host, "youtube.com", false) && !StringsKt.contains(host, "youtu.be", false) && !StringsKt.contains(host, "twitter.com", false)) {
                         presenter.getViewState().openArticle(articleItem.id, presenter.rubricsNameEn);
                      } else {
                         // postLink and postSource are read back in NewsFragment.onActivityResult
                         // when the user returns from the link.
                         presenter.analytics.startTimedEvent("Post");
                         presenter.postLink = articleItem.url;
                         String source = articleItem.source;
                         // The author is kept only when source contains "@" or "youtube.com".
                         // Otherwise, or when substringBefore gives null, "NA" is stored.
                         boolean hasHandle = StringsKt.startsWith(source, "@", false);
                         if (!(StringsKt.startsWith(source, "youtube.com", false) | hasHandle)) {
                            source = null;
                         }

                         String sourceName;
                         // substringBefore returns its third argument when the separator is
                         // absent: "@handle • 2h" gives "@handle", and "@handle" alone stays
                         // "@handle".
                         if (source == null || (sourceName = StringsKt.substringBefore(source, " • ", source)) == null) {
                            sourceName = "NA";
                         }

                         presenter.postSource = sourceName;
                         // Only youtube and twitter hosts get here; twitter.com picks
                         // LinkType.Twitter, while youtube.com and youtu.be fall to
                         // LinkType.Youtube, and the type's request code decides which branch of
                         // onActivityResult reports the post.
                         if (StringsKt.contains(host, "twitter.com", false)) {
                            presenter.getViewState().openLink(articleItem.url, LinkType.Twitter);
                         } else {
                            presenter.getViewState().openLink(articleItem.url, LinkType.Youtube);
                         }

                         // Launched on the IO dispatcher once the link has been handed to the
                         // view.
                         BuildersKt.launch(presenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PostOpenJob(presenter, articleItem, null));
                      }
                   }
                }
             }

             return Unit.INSTANCE;
          }
       } else if (actionId == 1) {
          View view = (View) p1;
          int position = ((Number) p2).intValue();
          if (view == null) {
             Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
             throw null;
          } else {
             ListItem.ArticleItem articleItem = NewsFragment.getArticlesAdapter((NewsFragment) fragment).getArticle(position);
             // Related articles are opened by article id, not by adapter position.
             if (articleItem != null) {
                ((NewsFragment) fragment).getPresenter()
                   .getViewState()
                   .openRelated(articleItem.id);
             }

             return Unit.INSTANCE;
          }
       } else if (actionId == 2) {
          View view = (View) p1;
          int position = ((Number) p2).intValue();
          if (view == null) {
             Intrinsics.checkNotNullParameter(null, "checkBox");
             throw null;
          } else {
             ListItem.ArticleItem articleItem = NewsFragment.getArticlesAdapter((NewsFragment) fragment).getArticle(position);
             if (articleItem != null) {
                // The view still shows the state before the tap, so the new bookmark state is its
                // opposite. The job, the store and analytics all receive the same value.
                boolean activated = !view.isActivated();
                NewsPresenter presenter = ((NewsFragment) fragment).getPresenter();
                // Unlike the other jobs, this one gets EmptyCoroutineContext, so it runs on
                // whatever dispatcher presenter.scope carries; launch only schedules it, while
                // setBookmarked below runs synchronously within this call.
                BuildersKt.launch(presenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BookmarkArticleJob(presenter, articleItem, activated, null));
                presenter.bookmarkInteractor.setBookmarked(articleItem.id, activated);
                presenter.analytics.logEvent("BookmarkAction", new BookmarkEventParams(presenter, activated, articleItem));
             }

             return Unit.INSTANCE;
          }
       } else if (actionId == 3) {
          View view = (View) p1;
          int position = ((Number) p2).intValue();
          if (view == null) {
             Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
             throw null;
          } else {
             ListItem.ArticleItem articleItem = NewsFragment.getArticlesAdapter((NewsFragment) fragment).getArticle(position);
             if (articleItem != null) {
                NewsPresenter presenter = ((NewsFragment) fragment).getPresenter();
                // Set before the share opens, so onPageHidden does not end the timed "News"
                // event.
                presenter.newsEventPending = true;
                // The share text is built from title, id and share URL; NewsFragment.share wraps
                // it in a chooser.
                presenter.getViewState().share(UiHelpers.shareText(articleItem.title, articleItem.id, articleItem.shareUrl));
                presenter.analytics.logEvent("Share", new ShareEventParams(presenter, articleItem));
                // Runs on the IO dispatcher after the share sheet has been requested.
                BuildersKt.launch(presenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ShareArticleJob(presenter, articleItem, null));
             }

             return Unit.INSTANCE;
          }
       } else {
          // Any action id outside 0 to 3 reaches this line, and throw null raises
          // NullPointerException.
          throw null;
       }
    }
 }
