/*
 * The select-coin screen's view contract and its view state, which records every call as a command
 * for the view attached now or later.
 */
package com.coins.app.presentation.portfolio.selectcoin

import app.client.core.ui.CommandViewState
import app.main.core.presentation.list.CoinItem
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy

interface SelectCoinView : MvpView {
    fun setLoading(loading: Boolean)
    fun hideError()
    fun setNoResults(visible: Boolean)
    fun showCoins(coins: List<CoinItem>)
    fun setPagingLoading(loading: Boolean)
    fun showError(message: Int)
    fun showPagingError(visible: Boolean)
}

/** One command per view call; what the screen shows is kept for a view that attaches later. */
class SelectCoinViewState : CommandViewState<SelectCoinView>(), SelectCoinView {
    /**
     * Every call is kept with AddToEndSingleStrategy, so nothing runs only once: even showError is
     * shown again on re-attach until hideError replaces it.
     */
    private fun keep(tag: String, action: (SelectCoinView) -> Unit) =
        apply(Command(tag, AddToEndSingleStrategy::class.java) { action(it) })

    override fun setLoading(loading: Boolean) = keep("setLoading") { it.setLoading(loading) }
    override fun hideError() = keep("error") { it.hideError() }
    override fun setNoResults(visible: Boolean) = keep("setNoResults") { it.setNoResults(visible) }
    /**
     * Only the latest list is kept, not each page on its own.
     */
    override fun showCoins(coins: List<CoinItem>) = keep("showCoins") { it.showCoins(coins) }
    override fun setPagingLoading(loading: Boolean) = keep("setPagingLoading") { it.setPagingLoading(loading) }
    /**
     * This call shares "error" with hideError, so a new view gets whichever of the two came later.
     */
    override fun showError(message: Int) = keep("error") { it.showError(message) }
    override fun showPagingError(visible: Boolean) = keep("showPagingError") { it.showPagingError(visible) }
}
