/*
 * Supplies Moxy with the view state for the coin selection presenter, a new SelectCoinViewState on
 * each getViewState call.
 */
package com.pribevik.cryptonews.presentation.portfolio.search

import com.coins.app.presentation.portfolio.selectcoin.SelectCoinViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SelectCoinPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = SelectCoinViewState()
}
