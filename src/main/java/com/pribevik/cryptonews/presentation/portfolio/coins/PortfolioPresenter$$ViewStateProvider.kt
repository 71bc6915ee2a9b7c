/*
 * Builds the Moxy view state for PortfolioPresenter. The presenter calls PortfolioView methods on
 * PortfolioViewState, and each call becomes a tagged command with a replay strategy rather than a
 * direct view call. The view then gets these commands whenever it attaches, so the screen survives
 * recreation.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins

import app.client.core.errors.ErrorType
import app.client.core.ui.CommandViewState
import app.main.core.presentation.list.CoinItem
import app.news.core.model.ViewMode
import com.pribevik.cryptonews.domain.ProfitMode
import com.pribevik.cryptonews.presentation.portfolio.coins.model.CoinsSortType
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioSummary
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `PortfolioPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new, empty view state.
     */
    override fun getViewState(): MvpViewState<out MvpView> = PortfolioViewState()
}

/** One command per view call: what the screen shows is kept, actions and dialogs run once. */
class PortfolioViewState : CommandViewState<PortfolioView>(), PortfolioView {
    /**
     * Under AddToEndSingleStrategy, a command replaces any earlier one with the same tag and is
     * replayed to each newly attached view, so only the latest value per tag is shown again.
     */
    private fun keep(tag: String, action: (PortfolioView) -> Unit) =
        apply(Command(tag, AddToEndSingleStrategy::class.java) { action(it) })

    /**
     * Under OneExecutionStateStrategy, a command runs on the view once and is then dropped, so
     * navigation and dialogs are not repeated after recreation.
     */
    private fun once(tag: String, action: (PortfolioView) -> Unit) =
        apply(Command(tag, OneExecutionStateStrategy::class.java) { action(it) })

    override fun showCoins(coins: List<CoinItem>) = keep("showCoins") { it.showCoins(coins) }
    /**
     * The callback passed with a dialog command stays inside the command until it runs.
     */
    override fun showSortDialog(data: List<CoinsSortType>, onSelect: (CoinsSortType) -> Unit) = once("showSortDialog") { it.showSortDialog(data, onSelect) }
    override fun showProfitModeDialog(data: Array<ProfitMode>, selectedProfitMode: ProfitMode, onSelect: (ProfitMode) -> Unit) =
        once("showProfitModeDialog") { it.showProfitModeDialog(data, selectedProfitMode, onSelect) }
    override fun showSortType(sortType: CoinsSortType) = keep("showSortType") { it.showSortType(sortType) }
    override fun showPortfolioInformation(portfolioInformation: PortfolioSummary) = keep("showPortfolioInformation") { it.showPortfolioInformation(portfolioInformation) }
    override fun openSubscription() = once("openSubscription") { it.openSubscription() }
    override fun openAddPurchase(portfolioCoinId: String) = once("openAddPurchase") { it.openAddPurchase(portfolioCoinId) }
    override fun openSelectCoin() = once("openSelectCoin") { it.openSelectCoin() }
    override fun openPortfolioCoin(portfolioCoinId: String, coinId: Int) = once("openPortfolioCoin") { it.openPortfolioCoin(portfolioCoinId, coinId) }
    override fun showCurrency(value: String) = keep("showCurrency") { it.showCurrency(value) }
    /**
     * The last refreshing flag is replayed, so a recreated view shows the same spinner state.
     */
    override fun setRefreshing(value: Boolean) = keep("setRefreshing") { it.setRefreshing(value) }
    override fun setPortfolioInformationVisible(value: Boolean) = keep("setPortfolioInformationVisible") { it.setPortfolioInformationVisible(value) }
    override fun setProfitPercentVisible(value: Boolean) = keep("setProfitPercentVisible") { it.setProfitPercentVisible(value) }
    override fun showCurrencyDialog(currencies: List<String>, selected: String, onClick: (String) -> Unit) =
        once("showCurrencyDialog") { it.showCurrencyDialog(currencies, selected, onClick) }
    override fun setNoCoinsVisible(value: Boolean) = keep("setNoCoinsVisible") { it.setNoCoinsVisible(value) }
    override fun setPortfolioViewSettingsVisible(value: Boolean) = keep("setPortfolioViewSettingsVisible") { it.setPortfolioViewSettingsVisible(value) }
    /**
     * showEnterPassword and hideEnterPassword share the tag "lock", so each replaces the other.
     * After a show and then a hide, only the hide is replayed.
     */
    override fun showEnterPassword(isNewPassword: Boolean) = keep("lock") { it.showEnterPassword(isNewPassword) }
    override fun hideEnterPassword() = keep("lock") { it.hideEnterPassword() }
    override fun updateViewMode(mode: ViewMode) = keep("updateViewMode") { it.updateViewMode(mode) }
    /**
     * Errors run once and are not shown again to a recreated view.
     */
    override fun showError(errorType: ErrorType) = once("showError") { it.showError(errorType) }
    override fun showDeleteConfirmation(coinName: String, onClick: (Boolean) -> Unit) = once("showDeleteConfirmation") { it.showDeleteConfirmation(coinName, onClick) }
    override fun subscribeToAlerts() = once("subscribeToAlerts") { it.subscribeToAlerts() }
    override fun onScreenPaused() = once("onScreenPaused") { it.onScreenPaused() }
}
