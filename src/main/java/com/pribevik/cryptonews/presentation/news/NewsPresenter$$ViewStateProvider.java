/*
 * Supplies the view state for NewsPresenter: every getViewState call builds a new NewsViewState.
 */
package com.pribevik.cryptonews.presentation.news;

import client.app.core.ui.news.NewsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class NewsPresenter$$ViewStateProvider extends ViewStateProvider {
   @Override
   public MvpViewState<? extends MvpView> getViewState() {
      return new NewsViewState();
   }
}
