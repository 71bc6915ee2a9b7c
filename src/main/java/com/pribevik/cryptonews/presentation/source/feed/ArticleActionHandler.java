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
import e.app.news.presentation.source.feed.FeedView;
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

/**
 * One article-row callback per action id: 0 opens the article or link, 1 opens related articles, 2
 * toggles a bookmark and 3 shares. Any other id throws when invoked. Each branch receives the
 * clicked view and the adapter position. Rows without an article item are ignored.
 */
public final class ArticleActionHandler
  extends Lambda
  implements Function2
{
  public final int actionId;
  public final Object fragment;
  
  public ArticleActionHandler(int paramInt, Object paramObject)
  {
    super(2);
    actionId = paramInt;
    fragment = paramObject;
  }
  
  @Override
  public final Object invoke(Object paramObject1, Object paramObject2)
  {
    int i = actionId;
    if (i != 0)
    {
      if (i != 1)
      {
        if (i != 2)
        {
          if (i != 3) {
            // Only ids 0 to 3 are built in MyFeedFragment.
            throw null;
          }
          View localView = (View)paramObject1;
          int j = ((Number)paramObject2).intValue();
          if (localView == null) {
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
          }
          ListItem.ArticleItem localArticleItem = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getArticle(j);
          if (localArticleItem != null)
          {
            MyFeedPresenter localMyFeedPresenter = ((MyFeedFragment)fragment).requirePresenter();
            // Set before the share sheet covers the feed, so the next onPageHidden and onPageShown
            // skip ending and restarting the "News" screen.
            localMyFeedPresenter.newsTrackingPending = true;
            ((FeedView)localMyFeedPresenter.getViewState()).shareText(UiHelpers.shareText(localArticleItem.title, localArticleItem.id, localArticleItem.shareUrl));
            localMyFeedPresenter.analytics.trackEvent("Share", new ShareTracking(localMyFeedPresenter, localArticleItem));
            BuildersKt.launch(localMyFeedPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ShareCoroutine(localMyFeedPresenter, localArticleItem, null));
          }
          return Unit.INSTANCE;
        }
        View localView = (View)paramObject1;
        int m = ((Number)paramObject2).intValue();
        if (localView == null) {
          Intrinsics.checkNotNullParameter(null, "checkBox");
          throw null;
        }
        ListItem.ArticleItem localArticleItem = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getArticle(m);
        if (localArticleItem != null)
        {
          // The view still shows the state before the tap, so its opposite is the value stored,
          // cached under the article id and tracked.
          boolean bool = !((ImageView)localView).isActivated();
          MyFeedPresenter localMyFeedPresenter = ((MyFeedFragment)fragment).requirePresenter();
          BuildersKt.launch(localMyFeedPresenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BookmarkCoroutine(localMyFeedPresenter, localArticleItem, bool, null));
          localMyFeedPresenter.bookmarkCache.put(localArticleItem.id, bool);
          localMyFeedPresenter.analytics.trackEvent("BookmarkAction", new BookmarkTracking(localMyFeedPresenter, bool, localArticleItem));
        }
        return Unit.INSTANCE;
      }
      View localView = (View)paramObject1;
      int n = ((Number)paramObject2).intValue();
      if (localView == null) {
        Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
        throw null;
      }
      ListItem.ArticleItem localArticleItem = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getArticle(n);
      if (localArticleItem != null) {
        ((FeedView)((MyFeedFragment)fragment).requirePresenter().getViewState()).openRelatedArticles(localArticleItem.id);
      }
      return Unit.INSTANCE;
    }
    View localView = (View)paramObject1;
    int i1 = ((Number)paramObject2).intValue();
    if (localView == null) {
      Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
      throw null;
    }
    ListItem.ArticleItem localArticleItem = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getArticle(i1);
    if (localArticleItem != null)
    {
      MyFeedPresenter localMyFeedPresenter = ((MyFeedFragment)fragment).requirePresenter();
      if (localMyFeedPresenter == null) {
        throw null;
      }
      // Advertising rows always open as LinkType.Other. The click coroutine runs only when adUrl
      // is set.
      if (localArticleItem.type == ItemType.ADVERTISING)
      {
        ((FeedView)localMyFeedPresenter.getViewState()).openLink(localArticleItem.url, LinkType.Other);
        localMyFeedPresenter.analytics.trackEvent("AdvItem", new AdvertisingTracking(localArticleItem, i1));
        if (localArticleItem.trackingUrl != null) {
          BuildersKt.launch(localMyFeedPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new AdvertisingClickCoroutine(localMyFeedPresenter, localArticleItem, null));
        }
      }
      else
      {
        String localHost = UiHelpers.host(localArticleItem.url);
        // Hosts that match none of youtube.com, youtu.be and twitter.com open inside
        // ArticleActivity. The rest open externally and are tracked as a "Post" screen.
        if ((!StringsKt.contains(localHost, "youtube.com", false)) && (!StringsKt.contains(localHost, "youtu.be", false)) && (!StringsKt.contains(localHost, "twitter.com", false)))
        {
          ((FeedView)localMyFeedPresenter.getViewState()).openArticle(localArticleItem.id, "");
        }
        else
        {
          localMyFeedPresenter.analytics.startScreen("Post");
          localMyFeedPresenter.lastQuery = localArticleItem.url;
          String localSource = localArticleItem.source;
          // Both checks are always evaluated. The source is kept as a filter only if it matches
          // "@" or "youtube.com".
          boolean bool = StringsKt.startsWith(localSource, "@", false);
          if (!(StringsKt.startsWith(localSource, "youtube.com", false) | bool)) {
            localSource = null;
          }
          String localSourceFilter;
          // Falls back to "NA" when the source was dropped or yields no filter. The value is read
          // back in onActivityResult.
          if ((localSource == null) || ((localSourceFilter = StringsKt.substringBefore(localSource, " \u2022 ", localSource)) == null)) {
            localSourceFilter = "NA";
          }
          localMyFeedPresenter.lastSourceFilter = localSourceFilter;
          // youtu.be links take the YouTube branch, since only a twitter.com match selects
          // LinkType.Twitter.
          if (StringsKt.contains(localHost, "twitter.com", false)) {
            ((FeedView)localMyFeedPresenter.getViewState()).openLink(localArticleItem.url, LinkType.Twitter);
          } else {
            ((FeedView)localMyFeedPresenter.getViewState()).openLink(localArticleItem.url, LinkType.Youtube);
          }
          BuildersKt.launch(localMyFeedPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PostClickCoroutine(localMyFeedPresenter, localArticleItem, null));
        }
      }
    }
    return Unit.INSTANCE;
  }
}
