/*
 * Gives Moxy a new CoinViewState instance on every getViewState call, to serve as this presenter's
 * view state.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coin

import app.core.main.presentation.market.coin.CoinViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CoinPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = CoinViewState()
}
