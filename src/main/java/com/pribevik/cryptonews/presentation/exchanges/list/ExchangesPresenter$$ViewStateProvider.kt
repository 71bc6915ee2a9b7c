/*
 * Supplies Moxy with the view state for ExchangesPresenter, building a new ExchangesViewState on
 * each getViewState call.
 */
package com.pribevik.cryptonews.presentation.exchanges.list

import app.client.core.presentation.exchanges.list.ExchangesViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ExchangesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return ExchangesViewState()
    }
}
