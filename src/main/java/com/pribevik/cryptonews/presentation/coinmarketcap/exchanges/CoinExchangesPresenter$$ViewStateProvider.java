/*
 * Supplies the Moxy view state for CoinExchangesPresenter: each getViewState call builds a new
 * CoinExchangesViewState.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.exchanges;

import app.common.core.presentation.market.exchanges.CoinExchangesViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CoinExchangesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CoinExchangesViewState();
    }
}
