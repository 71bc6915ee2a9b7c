/*
 * Builds the news list screen and exposes it to NewsPresenter through the NewsView methods.
 * onViewCreated wires an ArticlesAdapter with four ItemActionHandler instances (ids 0 to 3),
 * ArticleShownHandler and RetryClickHandler, plus an EndlessScrollListener that dispatches
 * NewsAction.Refresh, StopScrollTouchListener and a swipe-to-refresh listener; onDestroyView takes
 * the listeners off again. Call order matters: onAttach injects presenterProvider before the
 * presenter is made, and the adapter and scroll listener exist only after onViewCreated, before
 * which their accessors throw. View lookups go through findViewCached, whose map lives until
 * onDestroyView, and Twitter or Youtube links report back through onActivityResult.
 */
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

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.shared.core.ViewIds;
import com.pribevik.cryptonews.base.ErrorDisplay;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.main.core.ui.base.BaseFragment;
import app.core.news.common.presenter.BasePresenter;
import app.news.core.common.scroll.EndlessScrollListener;
import app.client.core.errors.ErrorType;
import app.news.core.model.ViewMode;
import news.app.core.screens.items.ListItem;
import news.app.core.screens.feed.LinkType;
import client.app.core.ui.news.NewsScreenEventParams;
import client.app.core.ui.news.NewsView;
import client.app.core.ui.news.PresenterNewsListRefresh;
import news.app.core.screens.feed.adapter.ArticlesAdapter;
import com.pribevik.cryptonews.presentation.news.model.NewsAction;

import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.related.RelatedActivity;

import app.common.android.support.helpers.ActivityInjector;
import app.common.android.support.helpers.UiHelpers;

import javax.inject.Provider;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import moxy.presenter.InjectPresenter;

/**
 * Renders the news list and sends list gestures, pull-to-refresh and paging to NewsPresenter.
 * Adapter updates coming from the presenter are posted to the RecyclerView rather than applied
 * inside the call.
 */
public final class NewsFragment
    extends BaseFragment
    implements NewsView,
        ErrorDisplay {
  /** The rubric of the page, set by RubricPagerAdapter. */
  public static final String ARG_RUBRIC_ID = "extra_rubric_id";
  public static final String ARG_RUBRIC_NAME_EN = "extra_rubric_name_en";
  /**
   * Filled by ActivityInjector.inject in onAttach and read by the Moxy binder when it creates the
   * presenter.
   */
  public Provider<NewsPresenter> presenterProvider;
  /**
   * Created in onViewCreated; getArticlesAdapter throws UninitializedPropertyAccessException when
   * it is read before that.
   */
  public ArticlesAdapter articlesAdapter;
  /**
   * Created in onViewCreated and removed in onDestroyView, which throws if it was never set.
   */
  public EndlessScrollListener scrollListener;
  /**
   * Map from view id to View, filled by findViewCached and emptied in onDestroyView so a new view
   * hierarchy is looked up afresh.
   */
  public HashMap viewCache;
  /**
   * Assigned by NewsFragment$$PresentersBinder; null until then, which getPresenter turns into an
   * exception.
   */
  @InjectPresenter
  public NewsPresenter presenter;

  /**
   * Called by the adapter with a position when an item is shown; only while resumed is true does
   * it pass the article at that position to onAdvertisingShowed, and positions without an article
   * are ignored.
   */
  public final class ArticleShownHandler extends Lambda implements kotlin.jvm.functions.Function1 {
    public ArticleShownHandler() {
      super(1);
    }

    @Override
    public Object invoke(Object p1) {
      int position = ((Number) p1).intValue();
      NewsFragment frag = NewsFragment.this;
      if (frag.resumed) {
        ListItem.ArticleItem item = NewsFragment.getArticlesAdapter(frag).getArticle(position);
        if (item != null) {
          frag.getPresenter().onAdvertisingShowed(item, position);
        }
      }
      return kotlin.Unit.INSTANCE;
    }
  }

  /**
   * Adapter retry callback, taking a view and a position.
   */
  public final class RetryClickHandler extends Lambda implements kotlin.jvm.functions.Function2 {
    public RetryClickHandler() {
      super(2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
      View view = (View) p1;
      ((Number) p2).intValue();
      if (view == null) {
        Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
        throw null;
      }
      // The position plays no part: a retry always restarts loading from the first page.
      NewsFragment.this.getPresenter().loadFirstPage();
      return kotlin.Unit.INSTANCE;
    }
  }

  /**
   * Set by onPageShown and onPageHidden. It gates ArticleShownHandler so items bound while the
   * screen is hidden are not reported.
   */
  public boolean resumed;

  /**
   * Static accessor used by the handlers and the posted runnables; it throws rather than returning
   * null before onViewCreated has built the adapter.
   */
  public static final ArticlesAdapter getArticlesAdapter(NewsFragment fragment) {
    ArticlesAdapter adapter = fragment.articlesAdapter;
    if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("articlesAdapter");
      throw null;
    }
    return adapter;
  }

  /**
   * Used wherever the presenter must exist; throws UninitializedPropertyAccessException if Moxy
   * has not bound it yet.
   */
  public final NewsPresenter getPresenter() {
    NewsPresenter presenter = this.presenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }
    return presenter;
  }

  /**
   * Looks a view up once per id and remembers it. With no root view (before onCreateView or after
   * the view is gone) it returns null and caches nothing. A lookup that finds nothing stores null,
   * and since get then returns null, the next call searches again.
   */
  public View findViewCached(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      View rootView = getView();
      if (rootView == null) {
        return null;
      }
      view = rootView.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  /**
   * Twitter and Youtube links are started for a result with type.requestCode (see openLink), so a
   * matching code means the user is back from that link. The two branches differ only in the last
   * argument passed to UiHelpers.reportPost.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == LinkType.Twitter.requestCode) {
      NewsPresenter presenter = this.presenter;
      if (presenter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
      }
      // postLink and postSource were stored by ItemActionHandler action 0 just before the link
      // opened, so they describe the post the user is returning from.
      UiHelpers.reportPost(
          presenter.analytics, presenter.postLink, 0, false, presenter.postSource, true);
    }
    if (requestCode == LinkType.Youtube.requestCode) {
      NewsPresenter presenter = this.presenter;
      if (presenter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
      }
      UiHelpers.reportPost(
          presenter.analytics, presenter.postLink, 0, false, presenter.postSource, false);
    }
  }

  @Override
  public void onAttach(Context context) {
    if (context == null) {
      Intrinsics.checkNotNullParameter(null, "context");
      throw null;
    }
    // Injection runs before super.onAttach, so presenterProvider is already set when the base
    // fragment's attach work runs.
    ActivityInjector.inject(this);
    super.onAttach(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (inflater != null) {
      // attachToRoot is false: the fragment machinery adds the returned view to the container
      // itself.
      return inflater.inflate(com.cryptonews.R.layout.fragment_news, container, false);
    }
    Intrinsics.checkNotNullParameter(null, "inflater");
    throw null;
  }

  @Override
  public void onDestroyView() {
    // After super, the refresh and scroll listeners are taken off the old views so they stop
    // calling into this fragment; the cache is then emptied so the next onViewCreated finds views
    // in the new hierarchy.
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
    // Throws when onViewCreated never set the scroll listener.
    Intrinsics.throwUninitializedPropertyAccessException("scrollListener");
    throw null;
  }

  /**
   * The timed "News" event is not ended while a share is in progress. onPageShown then skips
   * restarting it, so the share stays inside one timed session.
   */
  @Override
  public void onPageHidden() {
    // Cleared before the presenter check, so ArticleShownHandler stops reporting even while no
    // presenter is bound.
    this.resumed = false;
    NewsPresenter newsPresenter = this.presenter;
    if (newsPresenter != null) {
      if (!newsPresenter.newsEventPending) {
        newsPresenter.analytics.endTimedEvent("News", new NewsScreenEventParams(newsPresenter));
      }
    }
  }

  /**
   * Does nothing until the presenter is bound. newsEventPending is cleared only after it has been checked
   * here.
   */
  @Override
  public void onPageShown() {
    this.resumed = true;
    NewsPresenter newsPresenter = this.presenter;
    if (newsPresenter != null) {
      if (newsPresenter != null) {
        if (!newsPresenter.newsEventPending) {
          newsPresenter.analytics.startTimedEvent("News");
        }
        // The screen is tracked on every show, whether or not the timed event was restarted.
        newsPresenter.screenTracker.trackScreen(newsPresenter.screenName);
        newsPresenter.newsEventPending = false;
        // Rows already on screen are reported at once, as items bound while hidden were not
        // reported; with rows 3 to 7 visible this dispatches ArticleShown(3, 7), and with an empty
        // list both positions are RecyclerView.NO_POSITION (-1).
        RecyclerView view = (RecyclerView) findViewCached(ViewIds.recyclerView);
        Intrinsics.checkNotNullExpressionValue(view, "recyclerView");
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        // Any other layout manager type skips the visibility report.
        if (!(layoutManager instanceof LinearLayoutManager)) {
          layoutManager = null;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager != null) {
          int first = linearLayoutManager.findFirstVisibleItemPosition();
          int last = linearLayoutManager.findLastVisibleItemPosition();
          BasePresenter presenter = this.presenter;
          if (presenter != null) {
            if (presenter == null) {
              throw null;
            }
            presenter.dispatch(new NewsAction.ArticleShown(first, last));
            return;
          }
          Intrinsics.throwUninitializedPropertyAccessException("presenter");
          throw null;
        }
        return;
      }
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    // Only checks that the bundle is non-null; nothing is written to it.
    if (bundle != null) {
      return;
    }
    Intrinsics.checkNotNullParameter(null, "outState");
    throw null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    if (view != null) {
      super.onViewCreated(view, savedInstanceState);
      LayoutInflater inflater = LayoutInflater.from(getContext());
      Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(context)");
      // Image requests from the adapter use this manager, which shows the no-image placeholder
      // until a picture loads.
      RequestManager requestBuilder = Glide.with(this).applyDefaultRequestOptions(RequestOptions.placeholderOf(com.cryptonews.R.drawable.ic_no_image_rectangle));
      Intrinsics.checkNotNullExpressionValue(requestBuilder, "GlideApp\n               …rectanglePlaceholderOf())");
      // The four handlers share this fragment and differ only by action id; their place in the
      // ArticlesAdapter constructor decides which gesture each one answers, so the argument order
      // must match that constructor.
      ItemActionHandler openHandler = new ItemActionHandler(0, this);
      ItemActionHandler relatedHandler = new ItemActionHandler(1, this);
      ItemActionHandler bookmarkHandler = new ItemActionHandler(2, this);
      ItemActionHandler shareHandler = new ItemActionHandler(3, this);
      ArticleShownHandler shownHandler = new ArticleShownHandler();
      RetryClickHandler retryHandler = new RetryClickHandler();
      this.articlesAdapter = new ArticlesAdapter(inflater, requestBuilder, openHandler, relatedHandler, bookmarkHandler, shareHandler, shownHandler, retryHandler);
      Context context = getContext();
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
      // Paging: when the listener calls onLoadMore, NewsAction.Refresh is dispatched to the
      // presenter.
      this.scrollListener = new EndlessScrollListener(linearLayoutManager) {
        @Override
        public void onLoadMore() {
          NewsFragment fragment = NewsFragment.this;
          BasePresenter basePresenter = fragment.getPresenter();
          if (basePresenter == null) {
            throw null;
          }
          basePresenter.dispatch(NewsAction.Refresh.INSTANCE);
        }
      };
      RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
      // Prefetch count used when this list is nested inside another RecyclerView; a top-level list
      // does not use it.
      linearLayoutManager.setInitialPrefetchItemCount(6);
      recyclerView.setLayoutManager(linearLayoutManager);
      // Adapter content changes do not alter the RecyclerView's own size, so it need not ask its
      // parent for a new layout on each update.
      recyclerView.setHasFixedSize(true);
      ArticlesAdapter adapter = this.articlesAdapter;
      if (adapter != null) {
        recyclerView.setAdapter(adapter);
        EndlessScrollListener endlessScrollListener = this.scrollListener;
        if (endlessScrollListener != null) {
          recyclerView.addOnScrollListener(endlessScrollListener);
          // Stops a settling fling on touch down; see StopScrollTouchListener.
          recyclerView.addOnItemTouchListener(new StopScrollTouchListener());
          ((SwipeRefreshLayout) findViewCached(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
              NewsFragment fragment = NewsFragment.this;
              NewsPresenter newsPresenter = fragment.getPresenter();
              // Pull-to-refresh resets the paginator before reloading the first page, so paging
              // starts again from the top, then runs PresenterNewsListRefresh on the IO
              // dispatcher.
              newsPresenter.paginator.reset();
              newsPresenter.loadFirstPage();
              BuildersKt.launch(newsPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PresenterNewsListRefresh(newsPresenter, null));
            }
          });
          return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("scrollListener");
        throw null;
      }
      Intrinsics.throwUninitializedPropertyAccessException("articlesAdapter");
      throw null;
    }
    Intrinsics.checkNotNullParameter(null, "view");
    throw null;
  }

  @Override
  public void refreshItem(int position) {
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        // The position is captured now and used when the post runs on the main thread, so it is
        // read against the list as it is at that later moment.
        NewsFragment.getArticlesAdapter(NewsFragment.this).refreshItem(position);
      }
    });
  }

  @Override
  public void openArticle(int articleId, String rubricNameEn) {
    // A null rubric name throws; a fragment without a context opens nothing.
    if (rubricNameEn == null) {
      Intrinsics.checkNotNullParameter(null, "rubricNameEn");
      throw null;
    }
    Context context = getContext();
    if (context != null) {
      ArticleActivity.Companion companion = ArticleActivity.Companion;
      Intrinsics.checkNotNullExpressionValue(context, "context");
      startActivity(companion.createIntent(context, articleId, rubricNameEn, 0));
    }
  }

  @Override
  public void setItemChecked(int id, boolean checked) {
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        // Takes an id rather than a position and hands it to updateBookmark.
        NewsFragment.getArticlesAdapter(NewsFragment.this).updateBookmark(id, checked);
      }
    });
  }

  @Override
  public void setViewMode(ViewMode viewMode, boolean animate) {
    // A null view mode throws here, before anything is posted.
    if (viewMode == null) {
      Intrinsics.checkNotNullParameter(null, "viewMode");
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
      Intrinsics.checkNotNullParameter(null, "shareText");
      throw null;
    }
    // The share_via string titles the chooser built by UiHelpers.shareIntent.
    String title = getString(com.cryptonews.R.string.share_via);
    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.share_via)");
    startActivity(UiHelpers.shareIntent(shareText, title));
  }

  /**
   * Other links go through UiHelpers.openLink(context, link). Twitter and Youtube links are started for a result
   * with type.requestCode, which onActivityResult turns into analytics. Without a context, or when
   * UiHelpers.customTab gives null, nothing opens.
   */
  @Override
  public void openLink(String link, LinkType type) {
    androidx.browser.customtabs.CustomTabsIntent customTabs = null;
    if (link == null) {
      Intrinsics.checkNotNullParameter(null, "link");
      throw null;
    }
    if (type == null) {
      Intrinsics.checkNotNullParameter(null, "type");
      throw null;
    }
    if (type == LinkType.Other) {
      Context context = getContext();
      if (context != null) {
        UiHelpers.openLink(context, link);
      }
    } else {
      Context context = getContext();
      if (context != null) {
        customTabs = UiHelpers.customTab(context, link);
      }
      if (customTabs != null && getContext() != null) {
        // The link is set as the intent data before launch; type.requestCode is the code
        // onActivityResult matches.
        customTabs.intent.setData(Uri.parse(link));
        startActivityForResult(customTabs.intent, type.requestCode, customTabs.startAnimationBundle);
      }
    }
  }

  @Override
  public void showItems(List<? extends ListItem> items) {
    if (items == null) {
      Intrinsics.checkNotNullParameter(null, "items");
      throw null;
    }
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        // The list reference reaches the adapter only when the post runs.
        NewsFragment.getArticlesAdapter(NewsFragment.this).setItems(items);
      }
    });
  }

  @Override
  public void showProgress(boolean visible) {
    View progressBar = (ProgressBar) findViewCached(ViewIds.progressBar);
    Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
    // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
    progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showError(ErrorType errorType) {
    if (errorType == null) {
      Intrinsics.checkNotNullParameter(null, "errorType");
      throw null;
    }
    View view = getView();
    if (view != null) {
      Intrinsics.checkNotNullExpressionValue(view, "view ?: return");
      // Unlike hideError and showNoNews, this lookup throws when the id is not found in the view.
      View errorLayout = view.findViewById(com.cryptonews.R.id.errorLayoutViewStub);
      Intrinsics.checkNotNullExpressionValue(errorLayout, "view.findViewById<View>(R.id.errorLayoutViewStub)");
      errorLayout.setVisibility(View.VISIBLE);
      TextView messageView = (TextView) view.findViewById(com.cryptonews.R.id.errorMessageTextView);
      Button refreshButton = (Button) view.findViewById(com.cryptonews.R.id.errorRefreshButton);
      // Ordinal 0 shows the server error text and 1 the network error text; any other ordinal
      // keeps whatever text the view already had.
      int ordinal = errorType.ordinal();
      if (ordinal != 0) {
        if (ordinal == 1) {
          messageView.setText(com.cryptonews.R.string.error_network);
        }
      } else {
        messageView.setText(com.cryptonews.R.string.error_server);
      }
      // Each call sets a new listener, replacing the one from an earlier error; the button reloads
      // the first page.
      refreshButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          NewsFragment.this.getPresenter().loadFirstPage();
        }
      });
    }
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    // Controls only the pull-to-refresh spinner, separate from showProgress.
    SwipeRefreshLayout layout = (SwipeRefreshLayout) findViewCached(ViewIds.swipeRefreshLayout);
    Intrinsics.checkNotNullExpressionValue(layout, "swipeRefreshLayout");
    layout.setRefreshing(refreshing);
  }

  @Override
  public void openRelated(int articleId) {
    Context context = getContext();
    if (context != null) {
      Intrinsics.checkNotNullExpressionValue(context, "context");
      // "from_list" is passed as the origin tag to RelatedActivity.
      startActivity(RelatedActivity.createIntent(context, articleId, "from_list"));
    }
  }

  @Override
  public void setLoadingMore(boolean loading) {
    ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
      @Override
      public final void run() {
        // Posted like the other adapter updates, so the loading state changes when the post runs.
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
      // A missing layout makes this a no-op instead of an error.
      if (errorLayout != null) {
        errorLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void showNoNews(boolean visible) {
    View view = getView();
    if (view != null) {
      View noNewsLayout = view.findViewById(com.cryptonews.R.id.noNewsViewStub);
      if (noNewsLayout != null) {
        noNewsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }
}
