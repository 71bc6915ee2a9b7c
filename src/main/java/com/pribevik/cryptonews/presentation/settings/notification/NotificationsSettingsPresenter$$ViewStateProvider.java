/*
 * Supplies Moxy with a new NotificationsViewState to buffer and replay view commands for
 * NotificationsSettingsPresenter.
 */
package com.pribevik.cryptonews.presentation.settings.notification;

import app.client.core.presentation.settings.notification.NotificationsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class NotificationsSettingsPresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new NotificationsViewState();
  }
}
