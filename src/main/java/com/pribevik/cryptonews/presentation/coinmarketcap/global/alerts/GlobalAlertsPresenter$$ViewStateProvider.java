/*
 * Supplies Moxy with a new GlobalAlertsViewState on each getViewState call; the list presenter's
 * view commands go through that object.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts;

import app.crypto.news.presentation.market.global.alerts.GlobalAlertsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class GlobalAlertsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new GlobalAlertsViewState();
    }
}
