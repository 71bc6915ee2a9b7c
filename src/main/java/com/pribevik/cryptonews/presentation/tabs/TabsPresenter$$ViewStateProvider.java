/*
 * Gives Moxy the view state for the tabs presenter: each getViewState call returns a new
 * TabsViewState.
 */
package com.pribevik.cryptonews.presentation.tabs;

import app.main.core.presentation.tabs.TabsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class TabsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new TabsViewState();
    }
}
