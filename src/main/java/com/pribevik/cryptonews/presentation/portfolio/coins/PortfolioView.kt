/*
 * The portfolio screen's view contract for Moxy. The presenter calls these methods through
 * PortfolioViewState, which queues each call as a command and either replays it or runs it once on
 * the attached view. Methods that take a lambda give the view a callback for reporting the user's
 * choice.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins

import app.client.core.errors.ErrorType
import app.main.core.presentation.list.CoinItem
import app.news.core.model.ViewMode
import com.pribevik.cryptonews.domain.ProfitMode
import com.pribevik.cryptonews.presentation.portfolio.coins.model.CoinsSortType
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioSummary
import moxy.MvpView

interface PortfolioView : MvpView {
    fun showCoins(coins: List<CoinItem>)
    fun showSortDialog(data: List<CoinsSortType>, onSelect: (CoinsSortType) -> Unit)
    fun showProfitModeDialog(data: Array<ProfitMode>, selectedProfitMode: ProfitMode, onSelect: (ProfitMode) -> Unit)
    fun showSortType(sortType: CoinsSortType)
    fun showPortfolioInformation(portfolioInformation: PortfolioSummary)
    fun openSubscription()
    fun openAddPurchase(portfolioCoinId: String)
    fun openSelectCoin()
    fun openPortfolioCoin(portfolioCoinId: String, coinId: Int)
    fun showCurrency(value: String)
    fun setRefreshing(value: Boolean)
    fun setPortfolioInformationVisible(value: Boolean)
    fun setProfitPercentVisible(value: Boolean)
    fun showCurrencyDialog(currencies: List<String>, selected: String, onClick: (String) -> Unit)
    fun setNoCoinsVisible(value: Boolean)
    fun setPortfolioViewSettingsVisible(value: Boolean)
    /**
     * showEnterPassword and hideEnterPassword share one queued slot in PortfolioViewState, so only
     * the later of the two reaches a new view.
     */
    fun showEnterPassword(isNewPassword: Boolean)
    fun hideEnterPassword()
    fun updateViewMode(mode: ViewMode)
    fun showError(errorType: ErrorType)
    fun showDeleteConfirmation(coinName: String, onClick: (Boolean) -> Unit)
    fun subscribeToAlerts()
    fun onScreenPaused()
}
