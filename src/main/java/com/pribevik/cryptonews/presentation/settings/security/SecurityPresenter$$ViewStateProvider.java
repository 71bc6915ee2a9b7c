/*
 * Supplies Moxy with a new SecurityViewState for SecurityPresenter; it is the object that
 * presenter's getViewState calls return.
 */
package com.pribevik.cryptonews.presentation.settings.security;

import app.ui.settings.security.SecurityViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SecurityPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SecurityViewState();
    }
}
