/*
 * Gives Moxy a new SetPasswordViewState on every call, the object through which the presenter's
 * getViewState commands reach the view.
 */
package com.pribevik.cryptonews.presentation.settings.password.set;

import app.ui.settings.password.setup.SetPasswordViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SetPasswordPresenter$$ViewStateProvider extends ViewStateProvider {
   @Override
   public MvpViewState<? extends MvpView> getViewState() {
      return new SetPasswordViewState();
   }
}
