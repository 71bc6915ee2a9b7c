/*
 * Gives Moxy the view state for CoinSearchPresenter. Each call returns a fresh
 * CoinSearchViewState, so no two calls share queued commands.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/** Moxy's view state provider for CoinSearchPresenter: a new CoinSearchViewState each time. */
public class CoinSearchPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CoinSearchViewState();
    }
}
