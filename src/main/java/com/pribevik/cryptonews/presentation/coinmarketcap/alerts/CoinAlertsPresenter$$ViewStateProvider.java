/*
 * Supplies Moxy with the view state object for CoinAlertsPresenter by returning a new
 * CoinAlertsViewState on each getViewState call.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alerts;

import app.shared.core.ui.market.alerts.CoinAlertsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CoinAlertsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CoinAlertsViewState();
    }

}
