package com.pribevik.cryptonews.presentation.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c0.a.r0_2;

import app.shared.core.ViewIds;
import client.app.core.common.ErrorDisplay;
import client.app.core.common.GlideOptions;
import client.app.core.common.GlideRequest;
import client.app.core.common.base.BaseFragment;
import client.app.core.common.mvp.BasePresenter;
import client.app.core.common.scroll.EndlessScrollListener;
import client.app.core.model.ErrorType;
import client.app.core.model.ViewMode;
import client.app.core.ui.items.ListItem;
import client.app.core.ui.news.LinkType;
import client.app.core.ui.news.NewsScreenEventParams;
import client.app.core.ui.news.NewsView;
import client.app.core.ui.news.PresenterNewsListRefresh;
import client.app.core.ui.news.adapter.ArticlesAdapter;
import client.app.core.ui.news.adapter.ItemDecorator;
import client.app.core.ui.news.list.events.PresenterLoadCheck;
import client.app.core.ui.news.list.events.PresenterNewsItemCheck;

import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.related.RelatedActivity;

import i0.v.t;

import j0.a;

import java.util.HashMap;
import java.util.List;

import m0.s.c.i;
import m0.s.c.j;

import moxy.presenter.InjectPresenter;

/**
 * Renders the news list and sends list gestures, pull-to-refresh and paging to ExtNewsPresenter.
 * Adapter updates coming from the presenter are posted to the RecyclerView rather than applied
 * inside the call.
 */
public final class NewsFragment
    extends BaseFragment
    implements NewsView,
        ErrorDisplay {
  public a<ExtNewsPresenter> presenterProvider;
  public ArticlesAdapter articlesAdapter;
  public EndlessScrollListener scrollListener;
  /**
   * Created on first lookup and cleared in onDestroyView, so a recreated view hierarchy is looked
   * up afresh.
   */
  public HashMap viewCache;
  @InjectPresenter
  public ExtNewsPresenter presenter;

  /**
   * The adapter calls this with an adapter position. It reports to the presenter only while the
   * screen is shown, and only if that position holds an article item.
   */
  public final class ArticleShownHandler extends j implements m0.s.b.l {
    public ArticleShownHandler() {
      super(1);
    }

    @Override
    public Object invoke(Object obj) {
      int i = ((Number) obj).intValue();
      NewsFragment frag = NewsFragment.this;
      if (frag.resumed) {
        ListItem.ArticleItem item = NewsFragment.getArticlesAdapter(frag).getArticle(i);
        if (item != null) {
          frag.getPresenter().onArticleShown(item, i);
        }
      }
      return m0.l.a;
    }
  }

  /**
   * Any retry click reloads. The position argument is read but not used.
   */
  public final class RetryClickHandler extends j implements m0.s.b.p {
    public RetryClickHandler() {
      super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
      View view = (View) obj;
      ((Number) obj2).intValue();
      if (view == null) {
        i.a("<anonymous parameter 0>");
        throw null;
      }
      NewsFragment.this.getPresenter().reload();
      return m0.l.a;
    }
  }

  /**
   * Set by onScreenShown and onScreenHidden. It gates ArticleShownHandler so items bound while the
   * screen is hidden are not reported.
   */
  public boolean resumed;

  public static final ArticlesAdapter getArticlesAdapter(NewsFragment fragment) {
    ArticlesAdapter adapter = fragment.articlesAdapter;
    if (adapter == null) {
      i.b("articlesAdapter");
      throw null;
    }
    return adapter;
  }

  public final ExtNewsPresenter getPresenter() {
    ExtNewsPresenter presenter = this.presenter;
    if (presenter == null) {
      i.b("presenter");
      throw null;
    }
    return presenter;
  }

  /**
   * Returns null when the fragment has no view. Callers cast the result without a null check, so
   * they must only run while the view exists.
   */
  public View findViewCached(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(i);
    if (view == null) {
      View view2 = getView();
      if (view2 == null) {
        return null;
      }
      view = view2.findViewById(i);
      this.viewCache.put(i, view);
    }
    return view;
  }

  /**
   * Twitter and Youtube links are started for a result with type.requestCode (see openLink), so a
   * matching code means the user is back from that link. The two branches differ only in the last
   * argument passed to t.a.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == LinkType.Twitter.requestCode) {
      ExtNewsPresenter presenter = this.presenter;
      if (presenter == null) {
        i.b("presenter");
        throw null;
      }
      t.a(
          presenter.analytics, presenter.postLink, 0, false, presenter.postAuthor, true);
    }
    if (requestCode == LinkType.Youtube.requestCode) {
      ExtNewsPresenter presenter = this.presenter;
      if (presenter == null) {
        i.b("presenter");
        throw null;
      }
      t.a(
          presenter.analytics, presenter.postLink, 0, false, presenter.postAuthor, false);
    }
  }

  @Override
  public void onAttach(Context context) {
    if (context == null) {
      i.a("context");
      throw null;
    }
    e.i.b.d.b0.f.a(this);
    super.onAttach(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (inflater != null) {
      return inflater.inflate(com.cryptonews.R.layout.fragment_news, container, false);
    }
    i.a("inflater");
    throw null;
  }

  @Override
  public void onDestroyView() {
    // Listeners are detached and the cache cleared, so the next onViewCreated does not reuse views
    // from the destroyed hierarchy.
    super.onDestroyView();
    ((SwipeRefreshLayout) findViewCached(ViewIds.swipeRefreshLayout)).setOnRefreshListener(null);
    RecyclerView view = (RecyclerView) findViewCached(ViewIds.recyclerView);
    EndlessScrollListener endlessScrollListener = this.scrollListener;
    if (endlessScrollListener != null) {
      view.removeOnScrollListener(endlessScrollListener);
      HashMap hashMap = this.viewCache;
      if (hashMap != null) {
        hashMap.clear();
        return;
      }
      return;
    }
    // Reached only if onViewCreated never set scrollListener.
    i.b("scrollListener");
    throw null;
  }

  /**
   * The timed "News" event is not ended while a share is in progress. onScreenShown then skips
   * restarting it, so the share stays inside one timed session.
   */
  @Override
  public void onScreenHidden() {
    this.resumed = false;
    ExtNewsPresenter extNewsPresenter = this.presenter;
    if (extNewsPresenter != null) {
      if (!extNewsPresenter.isSharing) {
        extNewsPresenter.analytics.endTimedEvent("News", new NewsScreenEventParams(extNewsPresenter));
      }
    }
  }

  /**
   * Does nothing until the presenter is bound. isSharing is cleared only after it has been checked
   * here.
   */
  @Override
  public void onScreenShown() {
    this.resumed = true;
    ExtNewsPresenter extNewsPresenter = this.presenter;
    if (extNewsPresenter != null) {
      if (extNewsPresenter != null) {
        if (!extNewsPresenter.isSharing) {
          extNewsPresenter.analytics.startTimedEvent("News");
        }
        extNewsPresenter.screenTracker.trackScreen(extNewsPresenter.screenName);
        extNewsPresenter.isSharing = false;
        // Only a LinearLayoutManager yields the two positions sent in PresenterNewsItemCheck. With
        // any other manager nothing is dispatched.
        RecyclerView view = (RecyclerView) findViewCached(ViewIds.recyclerView);
        i.a(view, "recyclerView");
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
          layoutManager = null;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager != null) {
          int first = linearLayoutManager.t();
          int last = linearLayoutManager.u();
          BasePresenter presenter = this.presenter;
          if (presenter != null) {
            if (presenter == null) {
              throw null;
            }
            presenter.dispatch(new PresenterNewsItemCheck(first, last));
            return;
          }
          i.b("presenter");
          throw null;
        }
        return;
      }
      i.b("presenter");
      throw null;
    }
  }

  /**
   * Only rejects a null bundle. Nothing is written to it and super is not called.
   */
  @Override
  public void onSaveInstanceState(Bundle bundle) {
    if (bundle != null) {
      return;
    }
    i.a("outState");
    throw null;
  }

  /**
   * The adapter and scroll listener are built before the RecyclerView is wired. The null checks
   * below throw if either assignment is removed.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    if (view != null) {
      super.onViewCreated(view, savedInstanceState);
      LayoutInflater inflater = LayoutInflater.from(getContext());
      i.a(inflater, "LayoutInflater.from(context)");
      GlideRequest requestBuilder = t.a(this).applyDefaultRequestOptions(GlideOptions.rectanglePlaceholderOf());
      i.a(requestBuilder, "GlideApp\n               …rectanglePlaceholderOf())");
      // The ids are read by ItemActionHandler: 0 is open, 1 is related, 2 is bookmark and 3 is
      // share. Any other id throws when invoked.
      ItemActionHandler openHandler = new ItemActionHandler(0, this);
      ItemActionHandler relatedHandler = new ItemActionHandler(1, this);
      ItemActionHandler bookmarkHandler = new ItemActionHandler(2, this);
      ItemActionHandler shareHandler = new ItemActionHandler(3, this);
      ArticleShownHandler shownHandler = new ArticleShownHandler();
      RetryClickHandler retryHandler = new RetryClickHandler();
      this.articlesAdapter = new ArticlesAdapter(inflater, requestBuilder, openHandler, relatedHandler, bookmarkHandler, shareHandler, shownHandler, retryHandler);
      Context context = getContext();
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
      // Paging requests go to the presenter as PresenterLoadCheck instead of loading here.
      this.scrollListener = new EndlessScrollListener(linearLayoutManager) {
        @Override
        public void onLoadMore() {
          NewsFragment fragment = NewsFragment.this;
          BasePresenter basePresenter = fragment.getPresenter();
          if (basePresenter == null) {
            throw null;
          }
          basePresenter.dispatch(PresenterLoadCheck.INSTANCE);
        }
      };
      RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
      linearLayoutManager.F = 6;
      recyclerView.setLayoutManager(linearLayoutManager);
      // The adapter's changes do not alter the RecyclerView's own size, so RecyclerView can skip a
      // full relayout on updates.
      recyclerView.setHasFixedSize(true);
      ArticlesAdapter adapter = this.articlesAdapter;
      if (adapter != null) {
        recyclerView.setAdapter(adapter);
        EndlessScrollListener endlessScrollListener = this.scrollListener;
        if (endlessScrollListener != null) {
          recyclerView.addOnScrollListener(endlessScrollListener);
          recyclerView.addOnItemTouchListener(new StopScrollTouchListener());
          recyclerView.addItemDecoration(new ItemDecorator());
          ((SwipeRefreshLayout) findViewCached(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
              NewsFragment fragment = NewsFragment.this;
              ExtNewsPresenter extNewsPresenter = fragment.getPresenter();
              extNewsPresenter.paginator.reset();
              extNewsPresenter.reload();
              e.i.b.d.b0.f.b(extNewsPresenter.scope, r0_2.b_4, null, new PresenterNewsListRefresh(extNewsPresenter, null), 2, null);
            }
          });
          return;
        }
        i.b("scrollListener");
        throw null;
      }
      i.b("articlesAdapter");
      throw null;
    }
    i.a("view");
    throw null;
  }

  /**
   * Posted so the adapter change runs on the UI thread after this call returns, not while
   * RecyclerView may be in a layout or scroll pass. The other adapter updates below are posted the
   * same way.
   */
  @Override
  public void refreshItem(int position) {
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        NewsFragment.getArticlesAdapter(NewsFragment.this).refreshItem(position);
      }
    });
  }

  /**
   * Does nothing when the fragment has no context. rubricNameEn must not be null.
   */
  @Override
  public void openArticle(int articleId, String rubricNameEn) {
    if (rubricNameEn == null) {
      i.a("rubricNameEn");
      throw null;
    }
    Context context = getContext();
    if (context != null) {
      ArticleActivity.Companion companion = ArticleActivity.Companion;
      i.a(context, "context");
      startActivity(companion.createIntent(context, articleId, rubricNameEn, 0));
    }
  }

  @Override
  public void setItemChecked(int id, boolean checked) {
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        NewsFragment.getArticlesAdapter(NewsFragment.this).setItemChecked(id, checked);
      }
    });
  }

  @Override
  public void setViewMode(ViewMode viewMode, boolean animate) {
    if (viewMode == null) {
      i.a("viewMode");
      throw null;
    }
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        NewsFragment.getArticlesAdapter(NewsFragment.this).setViewMode(viewMode, animate);
      }
    });
  }

  @Override
  public void share(String shareText) {
    if (shareText == null) {
      i.a("shareText");
      throw null;
    }
    String title = getString(com.cryptonews.R.string.share_via);
    i.a(title, "getString(R.string.share_via)");
    startActivity(t.b(shareText, title));
  }

  /**
   * Other links go through t.a(context, link). Twitter and Youtube links are started for a result
   * with type.requestCode, which onActivityResult turns into analytics. Without a context, or when
   * t.b gives null, nothing opens.
   */
  @Override
  public void openLink(String link, LinkType type) {
    i0.d.b.b customTabs = null;
    if (link == null) {
      i.a("link");
      throw null;
    }
    if (type == null) {
      i.a("type");
      throw null;
    }
    if (type == LinkType.Other) {
      Context context = getContext();
      if (context != null) {
        t.a(context, link);
      }
    } else {
      Context context = getContext();
      if (context != null) {
        customTabs = t.b(context, link);
      }
      if (customTabs != null && getContext() != null) {
        customTabs.a.setData(Uri.parse(link));
        startActivityForResult(customTabs.a, type.requestCode, customTabs.b);
      }
    }
  }

  @Override
  public void showItems(List<? extends ListItem> items) {
    if (items == null) {
      i.a("items");
      throw null;
    }
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        NewsFragment.getArticlesAdapter(NewsFragment.this).setItems(items);
      }
    });
  }

  @Override
  public void showProgress(boolean visible) {
    // 0 and 8 are View.VISIBLE and View.GONE.
    View view = (ProgressBar) findViewCached(ViewIds.progressBar);
    i.a(view, "progressBar");
    view.setVisibility(visible ? 0 : 8);
  }

  @Override
  public void showError(ErrorType errorType) {
    if (errorType == null) {
      i.a("errorType");
      throw null;
    }
    View view = getView();
    if (view != null) {
      i.a(view, "view ?: return");
      View errorLayout = view.findViewById(com.cryptonews.R.id.errorLayoutViewStub);
      i.a(errorLayout, "view.findViewById<View>(R.id.errorLayoutViewStub)");
      errorLayout.setVisibility(0);
      TextView messageView = (TextView) view.findViewById(com.cryptonews.R.id.errorMessageTextView);
      Button refreshButton = (Button) view.findViewById(com.cryptonews.R.id.errorRefreshButton);
      // Ordinal 0 shows the server message and 1 the network message. Any other ordinal keeps
      // whatever text the view already had, and reordering ErrorType changes which message
      // appears.
      int ordinal = errorType.ordinal();
      if (ordinal != 0) {
        if (ordinal == 1) {
          messageView.setText(com.cryptonews.R.string.error_network);
        }
      } else {
        messageView.setText(com.cryptonews.R.string.error_server);
      }
      // Each call replaces the listener, so repeated errors do not stack reload calls.
      refreshButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          NewsFragment.this.getPresenter().reload();
        }
      });
    }
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    SwipeRefreshLayout layout = (SwipeRefreshLayout) findViewCached(ViewIds.swipeRefreshLayout);
    i.a(layout, "swipeRefreshLayout");
    layout.setRefreshing(refreshing);
  }

  @Override
  public void openRelated(int articleId) {
    Context context = getContext();
    if (context != null) {
      i.a(context, "context");
      startActivity(RelatedActivity.createIntent(context, articleId, "from_list"));
    }
  }

  @Override
  public void setLoadingMore(boolean loading) {
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        NewsFragment.getArticlesAdapter(NewsFragment.this).setLoadingMore(loading);
      }
    });
  }

  @Override
  public void setLoadMoreError(boolean error) {
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        NewsFragment.getArticlesAdapter(NewsFragment.this).setLoadMoreError(error);
      }
    });
  }

  @Override
  public void hideError() {
    View view = getView();
    if (view != null) {
      View errorLayout = view.findViewById(com.cryptonews.R.id.errorLayoutViewStub);
      if (errorLayout != null) {
        // A missing stub view is ignored.
        i0.b.k.t.a(errorLayout, false);
      }
    }
  }

  @Override
  public void showNoNews(boolean visible) {
    View view = getView();
    if (view != null) {
      View noNewsLayout = view.findViewById(com.cryptonews.R.id.noNewsViewStub);
      if (noNewsLayout != null) {
        i0.b.k.t.a(noNewsLayout, visible);
      }
    }
  }
}
