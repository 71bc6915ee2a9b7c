package com.pribevik.cryptonews.presentation.source.feed;

import android.view.View;
import android.widget.ImageView;

import c0.a.r0_2;

import e.app.news.domain.ArticleType;
import e.app.news.presentation.feed.LinkType;
import e.app.news.presentation.model.ListItem;
import e.app.news.presentation.source.feed.AdvertisingClickCoroutine;
import e.app.news.presentation.source.feed.AdvertisingTracking;
import e.app.news.presentation.source.feed.BookmarkCoroutine;
import e.app.news.presentation.source.feed.BookmarkTracking;
import e.app.news.presentation.source.feed.FeedView;
import e.app.news.presentation.source.feed.PostClickCoroutine;
import e.app.news.presentation.source.feed.ShareCoroutine;
import e.app.news.presentation.source.feed.ShareTracking;

import e.i.b.d.b0.f;

import i0.v.t;

import m0.Unit;
import m0.s.b.Function2;
import m0.s.c.Intrinsics;
import m0.s.c.Lambda;
import m0.x.r;
import m0.x.w;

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
            Intrinsics.a("<anonymous parameter 0>");
            throw null;
          }
          ListItem.ArticleItem localArticleItem = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getItem(j);
          if (localArticleItem != null)
          {
            ExMyFeedPresenter localExMyFeedPresenter = ((MyFeedFragment)fragment).requirePresenter();
            // Set before the share sheet covers the feed, so the next onPageHidden and onPageShown
            // skip ending and restarting the "News" screen.
            localExMyFeedPresenter.newsTrackingPending = true;
            ((FeedView)localExMyFeedPresenter.getViewState()).shareText(t.a(localArticleItem.title, localArticleItem.articleId, localArticleItem.summaryOrDefault));
            localExMyFeedPresenter.analytics.trackAction("Share", new ShareTracking(localExMyFeedPresenter, localArticleItem));
            f.b(localExMyFeedPresenter.scope, r0_2.b_4, null, new ShareCoroutine(localExMyFeedPresenter, localArticleItem, null), 2, null);
          }
          return Unit.INSTANCE;
        }
        View localView = (View)paramObject1;
        int m = ((Number)paramObject2).intValue();
        if (localView == null) {
          Intrinsics.a("checkBox");
          throw null;
        }
        ListItem.ArticleItem localArticleItem = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getItem(m);
        if (localArticleItem != null)
        {
          // The activated state of the view at click time is the value stored, cached under the
          // article id and tracked.
          boolean bool = ((ImageView)localView).isActivated();
          ExMyFeedPresenter localExMyFeedPresenter = ((MyFeedFragment)fragment).requirePresenter();
          f.b(localExMyFeedPresenter.scope, null, null, new BookmarkCoroutine(localExMyFeedPresenter, localArticleItem, bool, null), 3, null);
          localExMyFeedPresenter.bookmarkCache.put(localArticleItem.articleId, bool);
          localExMyFeedPresenter.analytics.trackAction("BookmarkAction", new BookmarkTracking(localExMyFeedPresenter, bool, localArticleItem));
        }
        return Unit.INSTANCE;
      }
      View localView = (View)paramObject1;
      int n = ((Number)paramObject2).intValue();
      if (localView == null) {
        Intrinsics.a("<anonymous parameter 0>");
        throw null;
      }
      ListItem.ArticleItem localArticleItem = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getItem(n);
      if (localArticleItem != null) {
        ((FeedView)((MyFeedFragment)fragment).requirePresenter().getViewState()).openRelatedArticles(localArticleItem.articleId);
      }
      return Unit.INSTANCE;
    }
    View localView = (View)paramObject1;
    int i1 = ((Number)paramObject2).intValue();
    if (localView == null) {
      Intrinsics.a("<anonymous parameter 0>");
      throw null;
    }
    ListItem.ArticleItem localArticleItem = MyFeedFragment.access$getArticlesAdapter$p((MyFeedFragment)fragment).getItem(i1);
    if (localArticleItem != null)
    {
      ExMyFeedPresenter localExMyFeedPresenter = ((MyFeedFragment)fragment).requirePresenter();
      if (localExMyFeedPresenter == null) {
        throw null;
      }
      // Advertising rows always open as LinkType.Other. The click coroutine runs only when adUrl
      // is set.
      if (localArticleItem.type == ArticleType.ADVERTISING)
      {
        ((FeedView)localExMyFeedPresenter.getViewState()).openLink(localArticleItem.link, LinkType.Other);
        localExMyFeedPresenter.analytics.trackAction("AdvItem", new AdvertisingTracking(localArticleItem, i1));
        if (localArticleItem.adUrl != null) {
          f.b(localExMyFeedPresenter.scope, r0_2.b_4, null, new AdvertisingClickCoroutine(localExMyFeedPresenter, localArticleItem, null), 2, null);
        }
      }
      else
      {
        String localHost = t.a(localArticleItem.link);
        // Hosts that match none of youtube.com, youtu.be and twitter.com open inside
        // ArticleActivity. The rest open externally and are tracked as a "Post" screen.
        if ((!w.a((CharSequence)localHost, (CharSequence)"youtube.com", false, 2)) && (!w.a((CharSequence)localHost, (CharSequence)"youtu.be", false, 2)) && (!w.a((CharSequence)localHost, (CharSequence)"twitter.com", false, 2)))
        {
          ((FeedView)localExMyFeedPresenter.getViewState()).openArticle(localArticleItem.articleId, "");
        }
        else
        {
          localExMyFeedPresenter.analytics.startScreen("Post");
          localExMyFeedPresenter.lastQuery = localArticleItem.link;
          String localSource = localArticleItem.source;
          // Both checks are always evaluated. The source is kept as a filter only if it matches
          // "@" or "youtube.com".
          boolean bool = r.b(localSource, "@", false, 2);
          if (!(r.b(localSource, "youtube.com", false, 2) | bool)) {
            localSource = null;
          }
          String localSourceFilter;
          // Falls back to "NA" when the source was dropped or yields no filter. The value is read
          // back in onActivityResult.
          if ((localSource == null) || ((localSourceFilter = w.a(localSource, " \u2022 ", null, 2)) == null)) {
            localSourceFilter = "NA";
          }
          localExMyFeedPresenter.lastSourceFilter = localSourceFilter;
          // youtu.be links take the YouTube branch, since only a twitter.com match selects
          // LinkType.Twitter.
          if (w.a((CharSequence)localHost, (CharSequence)"twitter.com", false, 2)) {
            ((FeedView)localExMyFeedPresenter.getViewState()).openLink(localArticleItem.link, LinkType.Twitter);
          } else {
            ((FeedView)localExMyFeedPresenter.getViewState()).openLink(localArticleItem.link, LinkType.Youtube);
          }
          f.b(localExMyFeedPresenter.scope, r0_2.b_4, null, new PostClickCoroutine(localExMyFeedPresenter, localArticleItem, null), 2, null);
        }
      }
    }
    return Unit.INSTANCE;
  }
}
