/*
 * Gives Moxy the view state for AddCoinPresenter, returning a new AddCoinViewState on each
 * getViewState call.
 */
package com.pribevik.cryptonews.presentation.portfolio.add

import app.core.common.presentation.portfolio.add.AddCoinViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AddCoinPresenter$$ViewStateProvider`() : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AddCoinViewState();
    }
}
