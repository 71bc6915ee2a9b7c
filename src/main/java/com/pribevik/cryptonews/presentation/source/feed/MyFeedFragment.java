/*
 * Shows the user's own news feed as a paged list and carries out the view commands of
 * MyFeedPresenter. onAttach injects the presenter provider. onViewCreated builds the adapter with
 * four ArticleActionHandler instances plus shown and retry callbacks, and wires endless scrolling,
 * fling stopping and swipe-to-refresh. onDestroyView removes those listeners again. View commands
 * that change the adapter post their work to the RecyclerView rather than calling it inline, while
 * onPageShown and onPageHidden track visibility in isResumed and drive the timed News event
 * together with the presenter's newsTrackingPending flag.
 */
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
   * Lazily created map from view id to the view found in the current fragment view; cleared in
   * onDestroyView so a new view never reuses stale entries.
   */
  public HashMap _$_findViewCache;
  /**
   * Set in onViewCreated; access through access$getArticlesAdapter$p before that throws
   * UninitializedPropertyAccessException.
   */
  public ArticlesAdapter articlesAdapter;
  /**
   * True between onPageShown and onPageHidden; item-shown reports are sent only while it is set.
   */
  public boolean isResumed;
  /**
   * Filled by the Moxy binder from presenterProvider; requirePresenter throws while it is null,
   * whereas onPageShown and onPageHidden tolerate null.
   */
  @InjectPresenter
  public MyFeedPresenter presenter;
  /**
   * Injected in onAttach and read by the binder whenever it has to create a presenter.
   */
  public Provider<MyFeedPresenter> presenterProvider;
  /**
   * Kept so onDestroyView can remove the same listener instance that onViewCreated added.
   */
  public EndlessScrollListener scrollListener;
  
  public MyFeedFragment() {}
  
  /**
   * Accessor used by the action handlers and posted runnables; a missing adapter throws instead of
   * returning null.
   */
  public static final ArticlesAdapter access$getArticlesAdapter$p(MyFeedFragment fragment)
  {
    ArticlesAdapter adapter = fragment.articlesAdapter;
    if (adapter != null) {
      return adapter;
    }
    Intrinsics.throwUninitializedPropertyAccessException("articlesAdapter");
    throw null;
  }
  
  /**
   * Returns the bound presenter or throws UninitializedPropertyAccessException, so handlers and
   * callbacks fail at once when no presenter is bound.
   */
  public final MyFeedPresenter requirePresenter()
  {
    MyFeedPresenter myFeedPresenter = presenter;
    if (myFeedPresenter != null) {
      return myFeedPresenter;
    }
    Intrinsics.throwUninitializedPropertyAccessException("presenter");
    throw null;
  }
  
  /**
   * Checks the cache first and, on a miss, searches the current fragment view and stores the
   * result. With no fragment view it returns null and caches nothing. A null search result is
   * cached as well, but a null entry counts as a miss, so the next call searches again.
   */
  public View _$_findCachedViewById(int id)
  {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View view = (View)_$_findViewCache.get(Integer.valueOf(id));
    View foundView = view;
    if (view == null)
    {
      view = getView();
      if (view == null) {
        return null;
      }
      foundView = view.findViewById(id);
      _$_findViewCache.put(Integer.valueOf(id), foundView);
    }
    return foundView;
  }
  
  /**
   * Hides the error layout only when both the fragment view and the layout exist; otherwise
   * nothing happens.
   */
  @Override
  public void hideErrorView()
  {
    Object view = getView();
    if (view != null)
    {
      view = ((View)view).findViewById(R.id.errorLayoutViewStub);
      if (view != null) {
        ((View)view).setVisibility(View.GONE);
      }
    }
  }
  
  /**
   * post defers the adapter call to the RecyclerView's message queue instead of running it inline;
   * the other adapter-changing commands below follow the same pattern.
   */
  @Override
  public void notifyItemChanged(int position)
  {
    ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
    {
      @Override
      public final void run()
      {
        MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).notifyItemChanged(position);
      }
    });
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The request codes come from openLink. The presenter's postLink and postSource were
    // recorded when the post was opened. The last argument is true for Twitter and false for
    // YouTube.
    if (requestCode == LinkType.Twitter.requestCode)
    {
      MyFeedPresenter myFeedPresenter = presenter;
      if (myFeedPresenter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
      }
      UiHelpers.reportPost(myFeedPresenter.analytics, myFeedPresenter.postLink, 0, false, myFeedPresenter.postSource, true);
    }
    if (requestCode == LinkType.Youtube.requestCode)
    {
      MyFeedPresenter myFeedPresenter = presenter;
      if (myFeedPresenter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
      }
      UiHelpers.reportPost(myFeedPresenter.analytics, myFeedPresenter.postLink, 0, false, myFeedPresenter.postSource, false);
    }
  }
  
  @Override
  public void onAttach(Context context)
  {
    // Injection comes before super.onAttach, so presenterProvider is set before the base class
    // goes on attaching; a null context throws.
    if (context != null)
    {
      ActivityInjector.inject(this);
      super.onAttach(context);
      return;
    }
    Intrinsics.checkNotNullParameter(null, "context");
    throw null;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (inflater != null)
    {
      // Inflated with attachToRoot false; the fragment manager adds the returned view to the
      // container.
      View view = inflater.inflate(R.layout.fragment_my_feed, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026y_feed, container, false)");
      return view;
    }
    Intrinsics.checkNotNullParameter(null, "inflater");
    throw null;
  }
  
  @Override
  public void onDestroyView()
  {
    // Removes the listeners installed in onViewCreated and empties the view cache; scrollListener
    // must have been set there, or this throws.
    super.onDestroyView();
    RecyclerView recyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.recyclerView);
    EndlessScrollListener endlessScrollListener = scrollListener;
    if (endlessScrollListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("scrollListener");
      throw null;
    }
    recyclerView.removeOnScrollListener(endlessScrollListener);
    ((SwipeRefreshLayout)_$_findCachedViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(null);
    HashMap viewCache = _$_findViewCache;
    if (viewCache != null) {
      viewCache.clear();
    }
  }
  
  @Override
  public void onPageHidden()
  {
    // Clearing isResumed stops ItemShownCallback from reporting; the timed News event is ended
    // unless a share set newsTrackingPending, in which case it keeps running until the page
    // returns.
    isResumed = false;
    MyFeedPresenter myFeedPresenter = presenter;
    if ((myFeedPresenter != null) && (!myFeedPresenter.newsTrackingPending)) {
      myFeedPresenter.analytics.endTimedEvent("News", new PauseTracking(myFeedPresenter));
    }
  }
  
  @Override
  public void onPageShown()
  {
    isResumed = true;
    MyFeedPresenter myFeedPresenter = presenter;
    // The page can be shown before Moxy binds the presenter, and then only isResumed is updated.
    if (myFeedPresenter == null) {
      return;
    }
    if (myFeedPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }
    // Starts a new News timing unless one was kept running across a share, then clears the flag so
    // the next hide ends it normally.
    if (!myFeedPresenter.newsTrackingPending) {
      myFeedPresenter.analytics.startTimedEvent("News");
    }
    myFeedPresenter.newsTrackingPending = false;
    // Resets the last shown position, then reports the visible range; with an empty list both
    // positions are RecyclerView.NO_POSITION, which is -1.
    myFeedPresenter.shownItemPosition.set(-1);
    RecyclerView recyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.recyclerView);
    Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    RecyclerView.LayoutManager linearManager = layoutManager;
    // Any layout manager other than LinearLayoutManager stops here without dispatching
    // ArticleChanged.
    if (!(layoutManager instanceof LinearLayoutManager)) {
      linearManager = null;
    }
    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)linearManager;
    if (linearLayoutManager == null) {
      return;
    }
    int first = linearLayoutManager.findFirstVisibleItemPosition();
    int last = linearLayoutManager.findLastVisibleItemPosition();
    BasePresenter basePresenter = presenter;
    if (basePresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }
    if (basePresenter == null) {
      throw null;
    }
    // ArticleChanged carries the first and last visible positions, for example 3 and 7 when items
    // 3 through 7 are on screen.
    basePresenter.dispatch(new FeedAction.ArticleChanged(first, last));
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // Nothing is written to outState; only a null bundle is rejected.
    if (outState != null) {
      return;
    }
    Intrinsics.checkNotNullParameter(null, "outState");
    throw null;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    if (view != null)
    {
      super.onViewCreated(view, savedInstanceState);
      LayoutInflater layoutInflater = LayoutInflater.from(getContext());
      Intrinsics.checkNotNullExpressionValue(layoutInflater, "LayoutInflater.from(context)");
      // Glide requests made through this manager use ic_no_image_rectangle as their default
      // placeholder.
      RequestManager requestManager = Glide.with(this).applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_no_image_rectangle));
      Intrinsics.checkNotNullExpressionValue(requestManager, "GlideApp.with(this)\n    \u2026rectanglePlaceholderOf())");
      // The ids 0 to 3 must stay in step with the branches of ArticleActionHandler.invoke and with
      // the order of the adapter's constructor parameters.
      ArticleActionHandler openHandler = new ArticleActionHandler(0, this);
      ArticleActionHandler relatedHandler = new ArticleActionHandler(1, this);
      ArticleActionHandler bookmarkHandler = new ArticleActionHandler(2, this);
      ArticleActionHandler shareHandler = new ArticleActionHandler(3, this);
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
        public Object invoke(Object p1)
        {
          int position = ((Number)p1).intValue();
          MyFeedFragment fragment = MyFeedFragment.this;
          // Nothing is reported while the page is hidden, and positions without an article are
          // skipped; any article item, advertising or not, goes to onAdvertisingShowed.
          if (fragment.isResumed)
          {
            ListItem.ArticleItem articleItem = MyFeedFragment.access$getArticlesAdapter$p(fragment).getArticle(position);
            if (articleItem != null) {
              MyFeedFragment.this.requirePresenter().onAdvertisingShowed(articleItem, position);
            }
          }
          return Unit.INSTANCE;
        }
      }
      ItemShownCallback itemShownCallback = new ItemShownCallback();
      final class RetryCallback
        extends Lambda
        implements Function2
      {
        public RetryCallback()
        {
          super(2);
        }
        
        @Override
        public Object invoke(Object p1, Object p2)
        {
          View view = (View)p1;
          ((Number)p2).intValue();
          if (view == null) {
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
          }
          // The position is unboxed but plays no part; any retry refreshes the whole feed.
          MyFeedFragment.this.requirePresenter().refresh();
          return Unit.INSTANCE;
        }
      }
      RetryCallback retryCallback = new RetryCallback();
      articlesAdapter = new ArticlesAdapter(layoutInflater, requestManager, openHandler, relatedHandler, bookmarkHandler, shareHandler, itemShownCallback, retryCallback);
      Context context = getContext();
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
      RecyclerView recyclerView = (RecyclerView)_$_findCachedViewById(ViewIds.recyclerView);
      recyclerView.setLayoutManager(linearLayoutManager);
      // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
      // relayouts of itself.
      recyclerView.setHasFixedSize(true);
      ArticlesAdapter adapter = articlesAdapter;
      if (adapter != null)
      {
        recyclerView.setAdapter(adapter);
        EndlessScrollListener endlessScrollListener = new LoadMoreScrollListener(linearLayoutManager, this, linearLayoutManager);
        scrollListener = endlessScrollListener;
        recyclerView.addOnScrollListener(endlessScrollListener);
        // Adds ScrollStopTouchListener, so a touch halts a fling.
        recyclerView.addOnItemTouchListener(new ScrollStopTouchListener());
        ((SwipeRefreshLayout)_$_findCachedViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
          @Override
          public final void onRefresh()
          {
            MyFeedPresenter myFeedPresenter = MyFeedFragment.this.requirePresenter();
            // The pager is reset before refresh is called, and RefreshCoroutine then runs on the
            // IO dispatcher in the presenter's scope.
            myFeedPresenter.pager.reset();
            myFeedPresenter.refresh();
            BuildersKt.launch(myFeedPresenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new RefreshCoroutine(myFeedPresenter, null));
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
  public void openArticle(int articleId, String rubricNameEn)
  {
    // A null rubric name throws, while the empty one the action handler passes is accepted;
    // without a context, as when the fragment is detached, nothing opens.
    if (rubricNameEn != null)
    {
      Context context = getContext();
      if (context != null)
      {
        ArticleActivity.Companion intentFactory = ArticleActivity.Companion;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        startActivity(intentFactory.createIntent(context, articleId, rubricNameEn, 0));
        return;
      }
      return;
    }
    Intrinsics.checkNotNullParameter(null, "rubricNameEn");
    throw null;
  }
  
  @Override
  public void openLink(String link, LinkType linkType)
  {
    if (link != null)
    {
      if (linkType != null)
      {
        // Other links go to UiHelpers.openLink. Twitter and YouTube links open in a custom tab
        // started for a result with the type's requestCode, which onActivityResult matches to
        // report the post.
        if (linkType == LinkType.Other)
        {
          Context context = getContext();
          if (context != null) {
            UiHelpers.openLink(context, link);
          }
        }
        else
        {
          // customTab first holds the context and then the built CustomTabsIntent.
          Object customTab = getContext();
          if (customTab != null) {
            customTab = UiHelpers.customTab((Context)customTab, link);
          } else {
            customTab = null;
          }
          // Nothing opens when UiHelpers.customTab returns null or the context has gone by now.
          if ((customTab != null) && (getContext() != null))
          {
            ((CustomTabsIntent)customTab).intent.setData(Uri.parse(link));
            startActivityForResult(((CustomTabsIntent)customTab).intent, linkType.requestCode, ((CustomTabsIntent)customTab).startAnimationBundle);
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
  public void openRelatedArticles(int articleId)
  {
    Context context = getContext();
    if (context != null)
    {
      Intrinsics.checkNotNullExpressionValue(context, "context");
      // "from_list" is passed to the related screen together with the article id.
      startActivity(RelatedActivity.createIntent(context, articleId, "from_list"));
    }
  }
  
  @Override
  public void setEndOfList(boolean endOfList)
  {
    ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
    {
      @Override
      public final void run()
      {
        MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).setEndOfList(endOfList);
      }
    });
  }
  
  @Override
  public void setItemChecked(int id, boolean checked)
  {
    ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
    {
      @Override
      public final void run()
      {
        // id here is an article id, unlike the list positions used by notifyItemChanged.
        MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).updateBookmark(id, checked);
      }
    });
  }
  
  @Override
  public void setLoadingMore(boolean loading)
  {
    ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
    {
      @Override
      public final void run()
      {
        MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).setLoadingMore(loading);
      }
    });
  }
  
  @Override
  public void setProgressVisible(boolean visible)
  {
    ProgressBar progressBar = (ProgressBar)_$_findCachedViewById(ViewIds.progressBar);
    Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
    int visibility;
    // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
    if (visible) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.GONE;
    }
    progressBar.setVisibility(visibility);
  }
  
  @Override
  public void setRefreshing(boolean refreshing)
  {
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)_$_findCachedViewById(ViewIds.swipeRefreshLayout);
    Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swipeRefreshLayout");
    swipeRefreshLayout.setRefreshing(refreshing);
  }
  
  @Override
  public void setViewMode(ViewMode viewMode, boolean animate)
  {
    // The null check runs before posting, so a null mode fails in the caller rather than later on
    // the queue.
    if (viewMode != null) {
      ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
      {
        @Override
        public final void run()
        {
          MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).setViewMode(viewMode, animate);
        }
      });
    } else {
      Intrinsics.checkNotNullParameter(null, "viewMode");
      throw null;
    }
  }
  
  @Override
  public void shareText(String shareText)
  {
    if (shareText != null)
    {
      String title = getString(R.string.share_via);
      Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.share_via)");
      startActivity(UiHelpers.shareIntent(shareText, title));
      return;
    }
    Intrinsics.checkNotNullParameter(null, "shareText");
    throw null;
  }
  
  @Override
  public void showArticles(List<? extends ListItem> items)
  {
    // The list reference is handed to the adapter when the posted runnable runs, not at call time.
    if (items != null) {
      ((RecyclerView)_$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable()
      {
        @Override
        public final void run()
        {
          MyFeedFragment.access$getArticlesAdapter$p(MyFeedFragment.this).setItems(items);
        }
      });
    } else {
      Intrinsics.checkNotNullParameter(null, "items");
      throw null;
    }
  }
  
  @Override
  public void showError(ErrorType errorType)
  {
    if (errorType != null)
    {
      View view = getView();
      if (view == null) {
        return;
      }
      Intrinsics.checkNotNullExpressionValue(view, "view ?: return");
      View errorLayout = view.findViewById(R.id.errorLayoutViewStub);
      Intrinsics.checkNotNullExpressionValue(errorLayout, "view.findViewById<View>(R.id.errorLayoutViewStub)");
      // The error layout is made visible before the message and retry button are looked up inside
      // the fragment view.
      errorLayout.setVisibility(View.VISIBLE);
      TextView messageView = (TextView)view.findViewById(R.id.errorMessageTextView);
      Button refreshButton = (Button)view.findViewById(R.id.errorRefreshButton);
      // Ordinal 0 shows the server message and 1 the network message; any other error type leaves
      // the text as it was.
      int i = errorType.ordinal();
      if (i != 0)
      {
        if (i == 1) {
          messageView.setText(R.string.error_network);
        }
      }
      else {
        messageView.setText(R.string.error_server);
      }
      // The retry listener is replaced on each call and asks the presenter to refresh.
      refreshButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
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
  public void showNoSources(boolean visible)
  {
    Object view = getView();
    if (view != null)
    {
      view = ((View)view).findViewById(R.id.noSourcesViewStub);
      if (view != null) {
        // Shows the stub when visible is true and hides it otherwise. A missing stub is
        // ignored.
        ((View)view).setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
    // The add-source button is wired on every call, whether the stub is being shown or hidden, and
    // opens NewsFeedSourcesActivity.
    view = getView();
    if (view != null)
    {
      Button addSourceButton = (Button)((View)view).findViewById(R.id.addSource);
      if (addSourceButton != null)
      {
        addSourceButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View v)
          {
            Fragment fragment = MyFeedFragment.this;
            Context context = fragment.getContext();
            // A detached fragment has no context, and the tap is then ignored.
            if (context != null)
            {
              Intrinsics.checkNotNullExpressionValue(context, "context");
              fragment.startActivity(new Intent(context, NewsFeedSourcesActivity.class));
            }
          }
        });
      }
    }
  }
}
