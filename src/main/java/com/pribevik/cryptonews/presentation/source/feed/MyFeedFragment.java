package com.pribevik.cryptonews.presentation.source.feed;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.related.RelatedActivity;
import com.pribevik.cryptonews.presentation.source.NewsFeedSourcesActivity;

import app.shared.core.ViewIds;
import app.client.core.errors.ErrorType;
import app.news.core.model.ViewMode;
import news.app.core.screens.feed.LinkType;
import news.app.core.screens.feed.adapter.ArticlesAdapter;
import news.app.core.screens.items.ListItem;
import app.reader.core.presentation.source.feed.FeedAction;
import e.app.news.presentation.source.feed.FeedView;
import e.app.news.presentation.source.feed.PauseTracking;
import e.app.news.presentation.source.feed.RefreshCoroutine;
import com.pribevik.cryptonews.base.ErrorDisplay;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.main.core.ui.base.BaseFragment;
import app.core.news.common.presenter.BasePresenter;
import app.news.core.common.scroll.EndlessScrollListener;

import app.common.android.support.helpers.ActivityInjector;
import app.common.android.support.helpers.UiHelpers;

import androidx.browser.customtabs.CustomTabsIntent;

import javax.inject.Provider;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import moxy.presenter.InjectPresenter;

public final class MyFeedFragment
  extends BaseFragment
  implements FeedView, ErrorDisplay
{
  /**
   * Caches views looked up by id. Cleared in onDestroyView so a recreated view never gets views
   * from the old hierarchy.
   */
  public HashMap _$_findViewCache;
  public ArticlesAdapter articlesAdapter;
  public boolean isResumed;
  @InjectPresenter
  public MyFeedPresenter presenter;
  public Provider<MyFeedPresenter> presenterProvider;
  public EndlessScrollListener scrollListener;
  
  public MyFeedFragment() {}
  
  /**
   * Throws when called before onViewCreated has built the adapter. Posted runnables and item
   * callbacks rely on it being set by then.
   */
  public static final ArticlesAdapter access$getArticlesAdapter$p(MyFeedFragment paramMyFeedFragment)
  {
    ArticlesAdapter localArticlesAdapter = paramMyFeedFragment.articlesAdapter;
    if (localArticlesAdapter != null) {
      return localArticlesAdapter;
    }
    Intrinsics.throwUninitializedPropertyAccessException("articlesAdapter");
    throw null;
  }
  
  /**
   * Throws when the presenter field has not been bound yet. Use it only after the binder has run.
   */
  public final MyFeedPresenter requirePresenter()
  {
    MyFeedPresenter localMyFeedPresenter = presenter;
    if (localMyFeedPresenter != null) {
      return localMyFeedPresenter;
    }
    Intrinsics.throwUninitializedPropertyAccessException("presenter");
    throw null;
  }
  
  /**
   * A null lookup result is cached too, so an id missing from the layout stays null until the
   * cache is cleared. Returns null while the fragment has no view.
   */
  public View _$_findCachedViewById(int paramInt)
  {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View localView2 = (View)_$_findViewCache.get(Integer.valueOf(paramInt));
    View localView1 = localView2;
    if (localView2 == null)
    {
      localView2 = getView();
      if (localView2 == null) {
        return null;
      }
      localView1 = localView2.findViewById(paramInt);
      _$_findViewCache.put(Integer.valueOf(paramInt), localView1);
    }
    return localView1;
  }
  
  @Override
  public void hideErrorView()
  {
    Object localObject = getView();
    if (localObject != null)
    {
      localObject = ((View)localObject).findViewById(R.id.errorLayoutViewStub);
      if (localObject != null) {
        // Hides the error layout. Does nothing when there is no view or the stub is not in the
        // layout.
        ((View)localObject).setVisibility(View.GONE);
      }
    }
  }
  
  @Override
  public void notifyItemChanged(int paramInt)
  {
    ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
    {
      @Override
      public final void run()
      {
        MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).notifyItemChanged(paramInt);
      }
    });
  }
  
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // The request codes come from openLink. The presenter's lastQuery and lastSourceFilter were
    // recorded when the post was opened. The last argument is true for Twitter and false for
    // YouTube.
    if (paramInt1 == LinkType.Twitter.requestCode)
    {
      MyFeedPresenter localObject = presenter;
      if (localObject == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
      }
      UiHelpers.reportPost(localObject.analytics, localObject.lastQuery, 0, false, localObject.lastSourceFilter, true);
    }
    if (paramInt1 == LinkType.Youtube.requestCode)
    {
      MyFeedPresenter localObject = presenter;
      if (localObject == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
      }
      UiHelpers.reportPost(localObject.analytics, localObject.lastQuery, 0, false, localObject.lastSourceFilter, false);
    }
  }
  
  @Override
  public void onAttach(Context paramContext)
  {
    if (paramContext != null)
    {
      ActivityInjector.inject(this);
      super.onAttach(paramContext);
      return;
    }
    Intrinsics.checkNotNullParameter(null, "context");
    throw null;
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    if (paramLayoutInflater != null)
    {
      // Not attached to the container here; the fragment manager adds the returned view itself.
      View localView = paramLayoutInflater.inflate(R.layout.fragment_my_feed, paramViewGroup, false);
      Intrinsics.checkNotNullExpressionValue(localView, "inflater.inflate(R.layou\u2026y_feed, container, false)");
      return localView;
    }
    Intrinsics.checkNotNullParameter(null, "inflater");
    throw null;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    RecyclerView localRecyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.recyclerView);
    EndlessScrollListener localEndlessScrollListener = scrollListener;
    if (localEndlessScrollListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("scrollListener");
      throw null;
    }
    // Both listeners capture this fragment and its presenter, so they are detached with the view.
    localRecyclerView.removeOnScrollListener(localEndlessScrollListener);
    ((SwipeRefreshLayout)_$_findCachedViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(null);
    HashMap localHashMap = _$_findViewCache;
    if (localHashMap != null) {
      localHashMap.clear();
    }
  }
  
  @Override
  public void onPageHidden()
  {
    // Clearing isResumed stops ItemShownCallback from reporting items while the page is off
    // screen.
    isResumed = false;
    MyFeedPresenter localMyFeedPresenter = presenter;
    // The presenter may not be bound yet, so a null presenter is skipped here rather than thrown
    // on. A pending flag, set before the share sheet opens, keeps the "News" screen open across
    // that detour.
    if ((localMyFeedPresenter != null) && (!localMyFeedPresenter.newsTrackingPending)) {
      localMyFeedPresenter.analytics.endTimedEvent("News", new PauseTracking(localMyFeedPresenter));
    }
  }
  
  @Override
  public void onPageShown()
  {
    // Mirrors onPageHidden. A pending flag suppresses only the next startScreen and is cleared
    // either way.
    isResumed = true;
    MyFeedPresenter localMyFeedPresenter = presenter;
    if (localMyFeedPresenter == null) {
      return;
    }
    if (localMyFeedPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }
    if (!localMyFeedPresenter.newsTrackingPending) {
      localMyFeedPresenter.analytics.startTimedEvent("News");
    }
    localMyFeedPresenter.newsTrackingPending = false;
    // Resets the last reported position to -1 so items already on screen are reported again for
    // this showing.
    localMyFeedPresenter.shownItemPosition.set(-1);
    RecyclerView localRecyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.recyclerView);
    Intrinsics.checkNotNullExpressionValue(localRecyclerView, "recyclerView");
    RecyclerView.LayoutManager localLayoutManager = localRecyclerView.getLayoutManager();
    RecyclerView.LayoutManager localObject2 = localLayoutManager;
    // Any other layout manager leaves the visible range unreported.
    if (!(localLayoutManager instanceof LinearLayoutManager)) {
      localObject2 = null;
    }
    LinearLayoutManager localLinearLayoutManager = (LinearLayoutManager)localObject2;
    if (localLinearLayoutManager == null) {
      return;
    }
    int i = localLinearLayoutManager.findFirstVisibleItemPosition();
    int j = localLinearLayoutManager.findLastVisibleItemPosition();
    BasePresenter localBasePresenter = presenter;
    if (localBasePresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }
    if (localBasePresenter == null) {
      throw null;
    }
    localBasePresenter.dispatch(new FeedAction.ArticleChanged(i, j));
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    // Only checks that outState is non-null. Nothing is written to it.
    if (paramBundle != null) {
      return;
    }
    Intrinsics.checkNotNullParameter(null, "outState");
    throw null;
  }
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    if (paramView != null)
    {
      super.onViewCreated(paramView, paramBundle);
      LayoutInflater localLayoutInflater = LayoutInflater.from(getContext());
      Intrinsics.checkNotNullExpressionValue(localLayoutInflater, "LayoutInflater.from(context)");
      RequestManager localGlideRequest = Glide.with(this).applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_no_image_rectangle));
      Intrinsics.checkNotNullExpressionValue(localGlideRequest, "GlideApp.with(this)\n    \u2026rectanglePlaceholderOf())");
      // Action ids 0 to 3 select open, related, bookmark and share in ArticleActionHandler. The
      // ArticlesAdapter constructor takes them in that same order.
      ArticleActionHandler localOpenHandler = new ArticleActionHandler(0, this);
      ArticleActionHandler localRelatedHandler = new ArticleActionHandler(1, this);
      ArticleActionHandler localBookmarkHandler = new ArticleActionHandler(2, this);
      ArticleActionHandler localShareHandler = new ArticleActionHandler(3, this);
      // Reports an item shown in the list while the feed page is visible
      final class ItemShownCallback
        extends Lambda
        implements Function1
      {
        public ItemShownCallback()
        {
          super(1);
        }
        
        @Override
        public Object invoke(Object paramAnonymousObject)
        {
          int i = ((Number)paramAnonymousObject).intValue();
          MyFeedFragment localMyFeedFragment = MyFeedFragment.this;
          // Items only count as shown while the page is visible. Positions with no article item,
          // such as loading or footer rows, are skipped.
          if (localMyFeedFragment.isResumed)
          {
            ListItem.ArticleItem localArticleItem = MyFeedFragment.access$getArticlesAdapter$p(localMyFeedFragment).getArticle(i);
            if (localArticleItem != null) {
              MyFeedFragment.this.requirePresenter().onAdvertisingShowed(localArticleItem, i);
            }
          }
          return Unit.INSTANCE;
        }
      }
      ItemShownCallback localItemShownCallback = new ItemShownCallback();
      final class RetryCallback
        extends Lambda
        implements Function2
      {
        public RetryCallback()
        {
          super(2);
        }
        
        @Override
        public Object invoke(Object paramAnonymousObject1, Object paramAnonymousObject2)
        {
          View localView = (View)paramAnonymousObject1;
          ((Number)paramAnonymousObject2).intValue();
          if (localView == null) {
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
          }
          // The clicked view and position are ignored; any retry reloads the first page.
          MyFeedFragment.this.requirePresenter().refresh();
          return Unit.INSTANCE;
        }
      }
      RetryCallback localRetryCallback = new RetryCallback();
      articlesAdapter = new ArticlesAdapter(localLayoutInflater, localGlideRequest, localOpenHandler, localRelatedHandler, localBookmarkHandler, localShareHandler, localItemShownCallback, localRetryCallback);
      Context localContext = getContext();
      LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(localContext);
      RecyclerView localRecyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.recyclerView);
      localRecyclerView.setLayoutManager(localLinearLayoutManager);
      // Item changes never resize the RecyclerView itself, so it can skip a full relayout on
      // adapter updates.
      localRecyclerView.setHasFixedSize(true);
      ArticlesAdapter localArticlesAdapter = articlesAdapter;
      if (localArticlesAdapter != null)
      {
        localRecyclerView.setAdapter(localArticlesAdapter);
        // Kept in a field so onDestroyView can remove this exact instance.
        EndlessScrollListener localEndlessScrollListener = new LoadMoreScrollListener(localLinearLayoutManager, this, localLinearLayoutManager);
        scrollListener = localEndlessScrollListener;
        localRecyclerView.addOnScrollListener(localEndlessScrollListener);
        localRecyclerView.addOnItemTouchListener(new ScrollStopTouchListener());
        ((SwipeRefreshLayout)_$_findCachedViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
          @Override
          public final void onRefresh()
          {
            MyFeedPresenter localMyFeedPresenter = MyFeedFragment.this.requirePresenter();
            // The pager is reset before loadFirstPage so paging starts again from the first page.
            localMyFeedPresenter.pager.reset();
            localMyFeedPresenter.refresh();
            BuildersKt.launch(localMyFeedPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new RefreshCoroutine(localMyFeedPresenter, null));
          }
        });
        return;
      }
      Intrinsics.throwUninitializedPropertyAccessException("articlesAdapter");
      throw null;
    }
    Intrinsics.checkNotNullParameter(null, "view");
    throw null;
  }
  
  @Override
  public void openArticle(int paramInt, String paramString)
  {
    if (paramString != null)
    {
      Context localContext = getContext();
      if (localContext != null)
      {
        ArticleActivity.Companion localIntentFactory = ArticleActivity.Companion;
        Intrinsics.checkNotNullExpressionValue(localContext, "context");
        // Articles opened from this feed pass an empty rubric name and a trailing 0.
        startActivity(localIntentFactory.createIntent(localContext, paramInt, paramString, 0));
        return;
      }
      return;
    }
    Intrinsics.checkNotNullParameter(null, "rubricNameEn");
    throw null;
  }
  
  @Override
  public void openLink(String paramString, LinkType paramLinkType)
  {
    if (paramString != null)
    {
      if (paramLinkType != null)
      {
        // LinkType.Other links open without a result. Twitter and YouTube links are started for a
        // result with their request code, which onActivityResult turns into an analytics event.
        if (paramLinkType == LinkType.Other)
        {
          Context localContext = getContext();
          if (localContext != null) {
            UiHelpers.openLink(localContext, paramString);
          }
        }
        else
        {
          Object localObject = getContext();
          if (localObject != null) {
            localObject = UiHelpers.customTab((Context)localObject, paramString);
          } else {
            localObject = null;
          }
          // With no context, or no intent built, the link is silently not opened.
          if ((localObject != null) && (getContext() != null))
          {
            ((CustomTabsIntent)localObject).intent.setData(Uri.parse(paramString));
            startActivityForResult(((CustomTabsIntent)localObject).intent, paramLinkType.requestCode, ((CustomTabsIntent)localObject).startAnimationBundle);
          }
        }
        return;
      }
      Intrinsics.checkNotNullParameter(null, "linkType");
      throw null;
    }
    Intrinsics.checkNotNullParameter(null, "link");
    throw null;
  }
  
  @Override
  public void openRelatedArticles(int paramInt)
  {
    Context localContext = getContext();
    if (localContext != null)
    {
      Intrinsics.checkNotNullExpressionValue(localContext, "context");
      // "from_list" tags where the related screen was opened from.
      startActivity(RelatedActivity.createIntent(localContext, paramInt, "from_list"));
    }
  }
  
  @Override
  public void setEndOfList(boolean paramBoolean)
  {
    ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
    {
      @Override
      public final void run()
      {
        MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).setEndOfList(paramBoolean);
      }
    });
  }
  
  @Override
  public void setItemChecked(int paramInt, boolean paramBoolean)
  {
    ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
    {
      @Override
      public final void run()
      {
        MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).updateBookmark(paramInt, paramBoolean);
      }
    });
  }
  
  @Override
  public void setLoadingMore(boolean paramBoolean)
  {
    ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
    {
      @Override
      public final void run()
      {
        MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).setLoadingMore(paramBoolean);
      }
    });
  }
  
  @Override
  public void setProgressVisible(boolean paramBoolean)
  {
    ProgressBar localProgressBar = (ProgressBar)_$_findCachedViewById(ViewIds.progressBar);
    Intrinsics.checkNotNullExpressionValue(localProgressBar, "progressBar");
    int i;
    // 0 is View.VISIBLE and 8 is View.GONE.
    if (paramBoolean) {
      i = 0;
    } else {
      i = 8;
    }
    localProgressBar.setVisibility(i);
  }
  
  @Override
  public void setRefreshing(boolean paramBoolean)
  {
    SwipeRefreshLayout localSwipeRefreshLayout = (SwipeRefreshLayout)_$_findCachedViewById(ViewIds.swipeRefreshLayout);
    Intrinsics.checkNotNullExpressionValue(localSwipeRefreshLayout, "swipeRefreshLayout");
    localSwipeRefreshLayout.setRefreshing(paramBoolean);
  }
  
  @Override
  public void setViewMode(ViewMode paramViewMode, boolean paramBoolean)
  {
    if (paramViewMode != null) {
      ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
      {
        @Override
        public final void run()
        {
          MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).setViewMode(paramViewMode, paramBoolean);
        }
      });
    } else {
      Intrinsics.checkNotNullParameter(null, "viewMode");
      throw null;
    }
  }
  
  @Override
  public void shareText(String paramString)
  {
    if (paramString != null)
    {
      String str = getString(R.string.share_via);
      Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.share_via)");
      startActivity(UiHelpers.shareIntent(paramString, str));
      return;
    }
    Intrinsics.checkNotNullParameter(null, "shareText");
    throw null;
  }
  
  @Override
  public void showArticles(List<? extends ListItem> paramList)
  {
    if (paramList != null) {
      ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
      {
        @Override
        public final void run()
        {
          MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).setItems(paramList);
        }
      });
    } else {
      Intrinsics.checkNotNullParameter(null, "items");
      throw null;
    }
  }
  
  @Override
  public void showError(ErrorType paramErrorType)
  {
    if (paramErrorType != null)
    {
      View localView = getView();
      if (localView == null) {
        return;
      }
      Intrinsics.checkNotNullExpressionValue(localView, "view ?: return");
      View localErrorLayout = localView.findViewById(R.id.errorLayoutViewStub);
      Intrinsics.checkNotNullExpressionValue(localErrorLayout, "view.findViewById<View>(R.id.errorLayoutViewStub)");
      localErrorLayout.setVisibility(0);
      TextView localTextView = (TextView)localView.findViewById(R.id.errorMessageTextView);
      Button localButton = (Button)localView.findViewById(R.id.errorRefreshButton);
      // Ordinal 0 shows the server message and ordinal 1 the network message. Any other type keeps
      // whatever text the view already had.
      int i = paramErrorType.ordinal();
      if (i != 0)
      {
        if (i == 1) {
          localTextView.setText(R.string.error_network);
        }
      }
      else {
        localTextView.setText(R.string.error_server);
      }
      // The listener is replaced on every call, so at most one retry handler is active.
      localButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          MyFeedFragment.this.requirePresenter().refresh();
        }
      });
    }
    else
    {
      Intrinsics.checkNotNullParameter(null, "errorType");
      throw null;
    }
  }
  
  @Override
  public void showNoSources(boolean paramBoolean)
  {
    Object localObject1 = getView();
    if (localObject1 != null)
    {
      localObject1 = ((View)localObject1).findViewById(R.id.noSourcesViewStub);
      if (localObject1 != null) {
        // Shows the stub when paramBoolean is true and hides it otherwise. A missing stub is
        // ignored.
        ((View)localObject1).setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
      }
    }
    localObject1 = getView();
    if (localObject1 != null)
    {
      // The button is looked up on every call, so the listener is set whenever the button exists,
      // even when the stub is being hidden.
      Button localButton = (Button)((View)localObject1).findViewById(R.id.addSource);
      if (localButton != null)
      {
        localButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View paramAnonymousView)
          {
            Fragment localFragment = MyFeedFragment.this;
            Context localContext = localFragment.getContext();
            if (localContext != null)
            {
              Intrinsics.checkNotNullExpressionValue(localContext, "context");
              localFragment.startActivity(new Intent(localContext, NewsFeedSourcesActivity.class));
            }
          }
        });
      }
    }
  }
}
