/*
 * Supplies the view state that Moxy uses for CoinInformationPresenter, a new
 * CoinInformationViewState on each getViewState call.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coininfo;

import com.client.app.presentation.markets.coininfo.CoinInformationViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CoinInformationPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CoinInformationViewState();
    }
}
