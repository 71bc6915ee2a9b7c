/*
 * Supplies Moxy with a new PasswordViewState as the presenter's view state.
 */
package com.pribevik.cryptonews.presentation.settings.password.enter;

import app.shared.core.presentation.lock.password.view.PasswordViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class EnterPasswordPresenter$$ViewStateProvider extends ViewStateProvider {
    public EnterPasswordPresenter$$ViewStateProvider() {
    }

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PasswordViewState();
    }
}
