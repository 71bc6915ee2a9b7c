/*
 * Supplies the Moxy view state for the coins presenter: each getViewState call returns a new
 * CoinsViewState.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coins;

import app.common.core.presentation.market.coins.CoinsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CoinsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CoinsViewState();
    }
}
