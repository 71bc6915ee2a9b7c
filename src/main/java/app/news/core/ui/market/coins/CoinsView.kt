/*
 * Declares everything the coins presenter can tell its page: list and section visibility, loading
 * and error states, row updates, currency, period and sort choices, icon states, and navigation to
 * coin, alert, portfolio and subscription screens.
 */
package app.news.core.ui.market.coins

import app.client.core.errors.ErrorType
import app.core.main.presentation.list.ListItem
import app.news.core.model.ProfitPeriod
import moxy.MvpView

/** The coins page (CoinsFragment), driven by CoinsPresenter. */
interface CoinsView : MvpView {
    fun setTopCoinsVisible(show: Boolean)
    fun setFavoritesVisible(show: Boolean)
    fun setRefreshing(refreshing: Boolean)
    fun setLoading(loading: Boolean)
    fun hideErrorLayout()
    /**
     * showError is paired with hideErrorLayout. showErrorMessage has no counterpart here to clear
     * it.
     */
    fun showError(errorType: ErrorType)
    fun showErrorMessage(errorType: ErrorType)
    fun showItems(items: List<ListItem>)
    fun notifyItemChanged(position: Int, animate: Boolean)
    fun setCurrency(currency: String)
    fun setPeriod(period: ProfitPeriod)
    fun showGlobalData(globalData: ListItem.Global)
    /**
     * Each picker receives the choices and a callback that the view calls with the chosen value.
     * showSortTypes has no current value, which is sent separately through setSortType.
     */
    fun showPeriods(data: Array<ProfitPeriod>, current: ProfitPeriod, onSelect: (ProfitPeriod) -> Unit)
    fun showCurrencies(data: List<String>, current: String, onSelect: (String) -> Unit)
    fun showSortTypes(data: Array<SortType>, onSelect: (SortType) -> Unit)
    fun setMenuIconAlpha(show: Boolean)
    fun setAlertsIconAlpha(show: Boolean)
    fun setSortType(sortType: SortType)
    fun setItemChecked(index: Int, checked: Boolean)
    fun openAddCoin(id: Int)
    fun openCoinAlert(id: Int)
    /**
     * The coin screen gets the id together with its slug, name and symbol, plus a flag saying
     * whether it is opened from the watch list.
     */
    fun openCoinScreen(id: Int, coinSlug: String, coinName: String, coinSymbol: String, isWatchList: Boolean)
    fun openGlobalAlerts()
    fun openSubscription()
    fun openPortfolioCoin(portfolioCoinId: String, coinId: Int)
}
