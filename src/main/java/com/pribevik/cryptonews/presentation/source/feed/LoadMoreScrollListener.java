/*
 * Turns each onLoadMore call from the endless-scroll base listener into a FeedAction.LoadMore
 * dispatched to the feed fragment's presenter.
 */
package com.pribevik.cryptonews.presentation.source.feed;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.news.common.presenter.BasePresenter;
import app.news.core.common.scroll.EndlessScrollListener;
import app.reader.core.presentation.source.feed.FeedAction;

public final class LoadMoreScrollListener
  extends EndlessScrollListener
{
  public final MyFeedFragment fragment;
  
  public LoadMoreScrollListener(LinearLayoutManager layoutManager, MyFeedFragment fragment, LinearLayoutManager layoutManager2)
  {
    super(layoutManager);
    this.fragment = fragment;
  }
  
  @Override
  public void onLoadMore()
  {
    // requirePresenter throws while no presenter is bound, so a load-more before binding fails
    // instead of being dropped.
    BasePresenter presenter = fragment.requirePresenter();
    if (presenter == null) {
      throw null;
    }
    presenter.dispatch(FeedAction.LoadMore.INSTANCE);
  }
}
