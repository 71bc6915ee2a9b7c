/*
 * Gives Moxy a new ExchangeInformationViewState for the presenter, and the presenter's
 * getViewState calls reach the attached view through it.
 */
package com.pribevik.cryptonews.presentation.exchanges.info;

import app.main.core.presentation.exchanges.info.ExchangeInformationViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ExchangeInformationPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ExchangeInformationViewState();
    }
}
