/*
 * Gives Moxy a new ExchangeSearchViewState for the presenter; view commands go through it to the
 * attached activity.
 */
package com.pribevik.cryptonews.presentation.exchanges.search;

import app.shared.core.presentation.exchanges.search.ExchangeSearchViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ExchangeSearchPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ExchangeSearchViewState();
    }
}
