/*
 * Gives Moxy a new OfflineViewState, where OfflinePresenter's view commands go, on each call.
 */
package com.pribevik.cryptonews.presentation.settings.offline;

import app.news.client.ui.settings.offline.OfflineViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class OfflinePresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new OfflineViewState();
  }
}
