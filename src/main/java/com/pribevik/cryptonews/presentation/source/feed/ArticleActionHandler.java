/*
 * Carries out the four per-article actions of the feed list: opening an item, showing related
 * articles, toggling a bookmark and sharing. One class serves all four, and actionId picks the
 * branch that invoke runs. Each branch takes the tapped view and adapter position and looks the
 * article up in the fragment's adapter. If no article is at that position, the tap does nothing.
 * Otherwise the work goes through the fragment's presenter, whose view state opens screens, whose
 * analytics records events and whose scope runs background reporting coroutines.
 */
package com.pribevik.cryptonews.presentation.source.feed;

import android.view.View;
import android.widget.ImageView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import client.app.core.model.ItemType;
import news.app.core.screens.feed.LinkType;
import news.app.core.screens.items.ListItem;
import e.app.news.presentation.source.feed.AdvertisingClickCoroutine;
import e.app.news.presentation.source.feed.AdvertisingTracking;
import e.app.news.presentation.source.feed.BookmarkCoroutine;
import e.app.news.presentation.source.feed.BookmarkTracking;
import e.app.news.presentation.source.feed.PostClickCoroutine;
import e.app.news.presentation.source.feed.ShareCoroutine;
import e.app.news.presentation.source.feed.ShareTracking;

import app.common.android.support.helpers.UiHelpers;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ArticleActionHandler
  extends Lambda
  implements Function2
{
  /**
   * 0 opens the item, 1 shows related articles, 2 toggles the bookmark and 3 shares; onViewCreated
   * creates one handler for each, and any other value makes invoke throw.
   */
  public final int actionId;
  /**
   * Held as Object but cast to MyFeedFragment in every branch, so anything else fails with
   * ClassCastException on the first call.
   */
  public final Object fragment;
  
  public ArticleActionHandler(int actionId, Object fragment)
  {
    super(2);
    this.actionId = actionId;
    this.fragment = fragment;
  }
  
  @Override
  public final Object invoke(Object p1, Object p2)
  {
    int i = actionId;
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          if (i != 3) {
            throw null;
          }
          View view = (View)p1;
          int position = ((Number)p2).intValue();
          if (view == null) {
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
          }
          // When getArticle returns null the tap is a no-op and invoke just returns Unit.
          ListItem.ArticleItem article = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getArticle(position);
          if (article != null)
          {
            MyFeedPresenter myFeedPresenter = ((MyFeedFragment)fragment).requirePresenter();
            // Marks the coming page hide as part of the share, so onPageHidden skips ending the
            // timed News event and the next onPageShown neither restarts it nor leaves the flag
            // set.
            myFeedPresenter.newsTrackingPending = true;
            myFeedPresenter.getViewState().shareText(UiHelpers.shareText(article.title, article.id, article.shareUrl));
            myFeedPresenter.analytics.trackEvent("Share", new ShareTracking(myFeedPresenter, article));
            // Background reporting of the share runs on the IO dispatcher after the share text has
            // already been handed to the view.
            BuildersKt.launch(myFeedPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ShareCoroutine(myFeedPresenter, article, null));
          }
          return Unit.INSTANCE;
        }
        View view = (View)p1;
        int position = ((Number)p2).intValue();
        if (view == null) {
          Intrinsics.checkNotNullParameter(null, "checkBox");
          throw null;
        }
        ListItem.ArticleItem article = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getArticle(position);
        if (article != null)
        {
          // The view still shows the state before the tap, so its opposite is the value stored,
          // cached under the article id and tracked.
          boolean bookmarked = !((ImageView)view).isActivated();
          MyFeedPresenter myFeedPresenter = ((MyFeedFragment)fragment).requirePresenter();
          // The coroutine runs in the presenter scope's own context, and the cache and analytics
          // below are updated at once without waiting for it to finish.
          BuildersKt.launch(myFeedPresenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BookmarkCoroutine(myFeedPresenter, article, bookmarked, null));
          // Keyed by article id, so repeated taps on one article keep only the latest state.
          myFeedPresenter.bookmarkCache.put(article.id, bookmarked);
          myFeedPresenter.analytics.trackEvent("BookmarkAction", new BookmarkTracking(myFeedPresenter, bookmarked, article));
        }
        return Unit.INSTANCE;
      }
      View view = (View)p1;
      int position = ((Number)p2).intValue();
      if (view == null) {
        Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
        throw null;
      }
      ListItem.ArticleItem article = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getArticle(position);
      if (article != null) {
        ((MyFeedFragment)fragment).requirePresenter().getViewState().openRelatedArticles(article.id);
      }
      return Unit.INSTANCE;
    }
    View view = (View)p1;
    int position = ((Number)p2).intValue();
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
      throw null;
    }
    ListItem.ArticleItem article = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getArticle(position);
    if (article != null)
    {
      MyFeedPresenter myFeedPresenter = ((MyFeedFragment)fragment).requirePresenter();
      if (myFeedPresenter == null) {
        throw null;
      }
      // Advertising items open as plain links and are tracked with their list position; a click
      // ping is sent only when the item carries a tracking URL.
      if (article.type == ItemType.ADVERTISING)
      {
        myFeedPresenter.getViewState().openLink(article.url, LinkType.Other);
        myFeedPresenter.analytics.trackEvent("AdvItem", new AdvertisingTracking(article, position));
        if (article.trackingUrl != null) {
          BuildersKt.launch(myFeedPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new AdvertisingClickCoroutine(myFeedPresenter, article, null));
        }
      }
      else
      {
        String host = UiHelpers.host(article.url);
        // Case-sensitive substring tests on the host, so a host such as m.youtube.com also counts;
        // any other host opens the in-app article screen with an empty rubric name.
        if ((!StringsKt.contains(host, "youtube.com", false)) && (!StringsKt.contains(host, "youtu.be", false)) && (!StringsKt.contains(host, "twitter.com", false)))
        {
          myFeedPresenter.getViewState().openArticle(article.id, "");
        }
        else
        {
          // YouTube and Twitter posts open in a custom tab for a result, and postLink and
          // postSource are stored here so onActivityResult can report the visit when the tab
          // returns.
          myFeedPresenter.analytics.startScreen("Post");
          myFeedPresenter.postLink = article.url;
          String source = article.source;
          boolean atSign = StringsKt.startsWith(source, "@", false);
          // The source is kept only when it starts with "@" or "youtube.com"; otherwise it becomes
          // null and the filter falls back to "NA".
          if (!(StringsKt.startsWith(source, "youtube.com", false) | atSign)) {
            source = null;
          }
          String sourceFilter;
          // substringBefore cuts at the first " • " and returns the whole string when the
          // separator is absent: "@handle • extra" gives "@handle", "youtube.com" stays
          // "youtube.com", and "news site" was already cleared above, so it gives "NA".
          if ((source == null) || ((sourceFilter = StringsKt.substringBefore(source, " \u2022 ", source)) == null)) {
            sourceFilter = "NA";
          }
          myFeedPresenter.postSource = sourceFilter;
          // Twitter is tested first, so a host containing twitter.com gets the Twitter request
          // code and every other post here gets the YouTube one.
          if (StringsKt.contains(host, "twitter.com", false)) {
            myFeedPresenter.getViewState().openLink(article.url, LinkType.Twitter);
          } else {
            myFeedPresenter.getViewState().openLink(article.url, LinkType.Youtube);
          }
          BuildersKt.launch(myFeedPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PostClickCoroutine(myFeedPresenter, article, null));
        }
      }
    }
    return Unit.INSTANCE;
  }
}
