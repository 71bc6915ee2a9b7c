/*
 * Gives Moxy a fresh PortfolioCoinViewState each time it asks for the view state of
 * PortfolioCoinPresenter.
 */
package com.pribevik.cryptonews.presentation.portfolio.coin;

import app.client.core.presentation.portfolio.coin.PortfolioCoinViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class PortfolioCoinPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PortfolioCoinViewState();
    }
}
