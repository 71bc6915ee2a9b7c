/*
 * Gives Moxy a fresh SplashViewState for SplashPresenter, the object through which getViewState()
 * calls reach the attached SplashView.
 */
package com.pribevik.cryptonews.presentation.splash;

import app.client.core.ui.splash.SplashViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SplashPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new SplashViewState();
  }
}
