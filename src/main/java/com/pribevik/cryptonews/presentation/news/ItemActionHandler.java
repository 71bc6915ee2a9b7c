package com.pribevik.cryptonews.presentation.news;

import android.view.View;

import c0.a.r0_2;

import client.app.core.model.ItemType;
import client.app.core.ui.items.ListItem;
import client.app.core.ui.news.AdvItemEventParams;
import client.app.core.ui.news.AdvertisingClickJob;
import client.app.core.ui.news.BookmarkArticleJob;
import client.app.core.ui.news.BookmarkEventParams;
import client.app.core.ui.news.LinkType;
import client.app.core.ui.news.NewsView;
import client.app.core.ui.news.PostOpenJob;
import client.app.core.ui.news.ShareArticleJob;
import client.app.core.ui.news.ShareEventParams;

import e.i.b.d.b0.f;

import i0.v.t;

import m0.l;
import m0.s.b.p;
import m0.s.c.i;
import m0.s.c.j;
import m0.x.w;

/**
 * One class serves the four item callbacks, chosen by action: 0 is open, 1 is related, 2 is
 * bookmark and 3 is share. The target must be a NewsFragment, and other action ids throw on
 * invoke. Positions without an article item are ignored.
 */
public final class ItemActionHandler extends j implements p {
    public final int action;
    public final Object fragment;

    public ItemActionHandler(int actionId, Object target) {
       super(2);
       action = actionId;
       fragment = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
       int actionId = action;
       if (actionId == 0) {
          View view = (View) obj;
          int position = ((Number) obj2).intValue();
          if (view == null) {
             i.a("<anonymous parameter 0>");
             throw null;
          } else {
             ListItem.ArticleItem articleItem = NewsFragment.getArticlesAdapter((NewsFragment) fragment).getArticle(position);
             if (articleItem != null) {
                ExtNewsPresenter presenter = ((NewsFragment) fragment).getPresenter();
                if (presenter == null) {
                   throw null;
                } else {
                   // Advertising items open as plain links. The click-tracking job runs only when
                   // trackingUrl is set.
                   if (articleItem.type == ItemType.ADVERTISING) {
                      ((NewsView) presenter.getViewState()).openLink(articleItem.link, LinkType.Other);
                      presenter.analytics.logEvent("AdvItem", new AdvItemEventParams(articleItem, position));
                      if (articleItem.trackingUrl != null) {
                         f.b(presenter.scope, r0_2.b_4, null, new AdvertisingClickJob(presenter, articleItem, null), 2, null);
                      }
                   } else {
                      String stringLink = t.a(articleItem.link);
                      // Links containing youtube.com, youtu.be or twitter.com open as posts
                      // through openLink, with post analytics. Everything else opens in
                      // ArticleActivity.
                      if (!w.a((CharSequence) stringLink, (CharSequence) "youtube.com", false, 2) && !w.a((CharSequence) stringLink, (CharSequence) "youtu.be", false, 2) && !w.a((CharSequence) stringLink, (CharSequence) "twitter.com", false, 2)) {
                         ((NewsView) presenter.getViewState()).openArticle(articleItem.id, presenter.rubricNameEn);
                      } else {
                         // postLink and postAuthor are read back in NewsFragment.onActivityResult
                         // when the user returns from the link.
                         presenter.analytics.startTimedEvent("Post");
                         presenter.postLink = articleItem.link;
                         String source = articleItem.source;
                         // The author is kept only when source contains "@" or "youtube.com".
                         // Otherwise, or when w.a gives null, "NA" is stored.
                         boolean hasHandle = m0.x.r.b(source, "@", false, 2);
                         if (!(m0.x.r.b(source, "youtube.com", false, 2) | hasHandle)) {
                            source = null;
                         }

                         String str;
                         if (source == null || (str = w.a(source, " • ", null, 2)) == null) {
                            str = "NA";
                         }

                         presenter.postAuthor = str;
                         // youtu.be links fall through to the Youtube branch.
                         if (w.a((CharSequence) stringLink, (CharSequence) "twitter.com", false, 2)) {
                            ((NewsView) presenter.getViewState()).openLink(articleItem.link, LinkType.Twitter);
                         } else {
                            ((NewsView) presenter.getViewState()).openLink(articleItem.link, LinkType.Youtube);
                         }

                         f.b(presenter.scope, r0_2.b_4, null, new PostOpenJob(presenter, articleItem, null), 2, null);
                      }
                   }
                }
             }

             return l.a;
          }
       } else if (actionId == 1) {
          View view = (View) obj;
          int position = ((Number) obj2).intValue();
          if (view == null) {
             i.a("<anonymous parameter 0>");
             throw null;
          } else {
             ListItem.ArticleItem articleItem = NewsFragment.getArticlesAdapter((NewsFragment) fragment).getArticle(position);
             if (articleItem != null) {
                ((NewsView) ((NewsFragment) fragment).getPresenter()
                   .getViewState())
                   .openRelated(articleItem.id);
             }

             return l.a;
          }
       } else if (actionId == 2) {
          View view = (View) obj;
          int position = ((Number) obj2).intValue();
          if (view == null) {
             i.a("checkBox");
             throw null;
          } else {
             ListItem.ArticleItem articleItem = NewsFragment.getArticlesAdapter((NewsFragment) fragment).getArticle(position);
             if (articleItem != null) {
                // The view's activated state is taken as the new bookmark state. The job, the
                // store and analytics all receive the same value.
                boolean activated = view.isActivated();
                ExtNewsPresenter presenter = ((NewsFragment) fragment).getPresenter();
                f.b(presenter.scope, null, null, new BookmarkArticleJob(presenter, articleItem, activated, null), 3, null);
                presenter.bookmarkStore.setBookmarked(articleItem.id, activated);
                presenter.analytics.logEvent("BookmarkAction", new BookmarkEventParams(presenter, activated, articleItem));
             }

             return l.a;
          }
       } else if (actionId == 3) {
          View view = (View) obj;
          int position = ((Number) obj2).intValue();
          if (view == null) {
             i.a("<anonymous parameter 0>");
             throw null;
          } else {
             ListItem.ArticleItem articleItem = NewsFragment.getArticlesAdapter((NewsFragment) fragment).getArticle(position);
             if (articleItem != null) {
                ExtNewsPresenter presenter = ((NewsFragment) fragment).getPresenter();
                // Set before the share opens, so onScreenHidden does not end the timed "News"
                // event.
                presenter.isSharing = true;
                ((NewsView) presenter.getViewState()).share(t.a(articleItem.title, articleItem.id, articleItem.shareUrl));
                presenter.analytics.logEvent("Share", new ShareEventParams(presenter, articleItem));
                f.b(presenter.scope, r0_2.b_4, null, new ShareArticleJob(presenter, articleItem, null), 2, null);
             }

             return l.a;
          }
       } else {
          throw null;
       }
    }
 }
