/*
 * Supplies Moxy with a new SettingsViewState to buffer and replay view commands for
 * SettingsPresenter.
 */
package com.pribevik.cryptonews.presentation.settings;

import app.client.core.presentation.settings.SettingsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SettingsPresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new SettingsViewState();
  }
}
