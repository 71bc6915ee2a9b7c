package com.pribevik.cryptonews.presentation.source.feed;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.news.common.presenter.BasePresenter;
import app.news.core.common.scroll.EndlessScrollListener;
import app.reader.core.presentation.source.feed.FeedAction;

/**
 * Turns the endless-scroll trigger into a LoadMore event for the feed presenter. Only the first
 * layout manager is passed to the superclass.
 */
public final class LoadMoreScrollListener
  extends EndlessScrollListener
{
  public final MyFeedFragment fragment;
  
  public LoadMoreScrollListener(LinearLayoutManager paramLinearLayoutManager, MyFeedFragment paramMyFeedFragment, LinearLayoutManager paramLinearLayoutManager2)
  {
    super(paramLinearLayoutManager);
    fragment = paramMyFeedFragment;
  }
  
  @Override
  public void onLoadMore()
  {
    // Throws if the presenter is not bound when the list reaches its end.
    BasePresenter localBasePresenter = fragment.requirePresenter();
    if (localBasePresenter == null) {
      throw null;
    }
    localBasePresenter.dispatch(FeedAction.LoadMore.INSTANCE);
  }
}
