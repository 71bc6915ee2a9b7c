/*
 * Gives Moxy a new FeedViewState whenever MyFeedPresenter needs one; that state relays view
 * commands to the attached FeedView.
 */
package com.pribevik.cryptonews.presentation.source.feed;

import e.app.news.presentation.source.feed.FeedViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class MyFeedPresenter$$ViewStateProvider
  extends ViewStateProvider
{
  @Override
  public MvpViewState<? extends MvpView> getViewState()
  {
    return new FeedViewState();
  }
}
