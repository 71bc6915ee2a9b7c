/*
 * Gives the presenter framework a new notifications view state object, which carries the commands
 * the presenter sends to its notifications view.
 */
package com.pribevik.cryptonews.presentation.notifications;

import app.shared.core.ui.notifications.NotificationsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class NotificationsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new NotificationsViewState();
    }
}
