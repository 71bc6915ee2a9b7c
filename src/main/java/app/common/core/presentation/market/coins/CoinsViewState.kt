/*
 * Records every call on the coins page's view as a tagged Moxy command, so a view that attaches
 * later gets the current state. Two private helpers choose the strategy. keep uses the
 * add-to-end-single strategy for screen state such as flags, the list, currency, period and sort
 * type. once uses the one-execution strategy for pickers, row updates and navigation. Both end in
 * run, which wraps the action in a Command and passes it to apply.
 */
package app.common.core.presentation.market.coins

import app.client.core.errors.ErrorType
import app.client.core.ui.CommandViewState
import app.core.main.presentation.list.ListItem
import app.news.core.model.ProfitPeriod
import app.news.core.ui.market.coins.CoinsView
import app.news.core.ui.market.coins.SortType
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Keeps the coins page's commands for views that attach later: list, indicators, header and
 * controls stay; dialogs, toasts, row changes and openings run once.
 */
class CoinsViewState : CommandViewState<CoinsView>(), CoinsView {

    /**
     * A command under AddToEndSingleStrategy stays in the view state and is replayed when a view
     * attaches, so a recreated screen shows these values again.
     */
    private fun keep(tag: String, action: (CoinsView) -> Unit) = run(tag, AddToEndSingleStrategy::class.java, action)

    /**
     * A command under OneExecutionStateStrategy reaches the views once and is not replayed, so a
     * recreated screen does not reopen a dialog or another screen.
     */
    private fun once(tag: String, action: (CoinsView) -> Unit) = run(tag, OneExecutionStateStrategy::class.java, action)

    /**
     * Every method funnels through here, so a method differs from the others only in its tag and
     * strategy.
     */
    private fun run(tag: String, strategy: Class<out StateStrategy>, action: (CoinsView) -> Unit) =
        apply(Command(tag, strategy) { action(it) })

    override fun setTopCoinsVisible(show: Boolean) = keep("setTopCoinsVisible") { it.setTopCoinsVisible(show) }
    override fun setFavoritesVisible(show: Boolean) = keep("setFavoritesVisible") { it.setFavoritesVisible(show) }
    override fun setRefreshing(refreshing: Boolean) = keep("setRefreshing") { it.setRefreshing(refreshing) }
    override fun setLoading(loading: Boolean) = keep("setLoading") { it.setLoading(loading) }
    /**
     * hideErrorLayout and showErrorMessage use the same tag, "errorLayout", as the pair that hides
     * and shows the error layout. showError has its own tag and runs once.
     */
    override fun hideErrorLayout() = keep("errorLayout") { it.hideErrorLayout() }
    override fun showError(errorType: ErrorType) = once("showError") { it.showError(errorType) }
    override fun showErrorMessage(errorType: ErrorType) = keep("errorLayout") { it.showErrorMessage(errorType) }
    override fun showItems(items: List<ListItem>) = keep("showItems") { it.showItems(items) }
    /**
     * A row change runs once and is not replayed; a newly attached view gets the whole list from
     * the kept showItems command instead.
     */
    override fun notifyItemChanged(position: Int, animate: Boolean) = once("notifyItemChanged") { it.notifyItemChanged(position, animate) }
    override fun setCurrency(currency: String) = keep("setCurrency") { it.setCurrency(currency) }
    override fun setPeriod(period: ProfitPeriod) = keep("setPeriod") { it.setPeriod(period) }
    override fun showGlobalData(globalData: ListItem.Global) = keep("showGlobalData") { it.showGlobalData(globalData) }
    /**
     * The onSelect callback is held inside the command until the command has run.
     */
    override fun showPeriods(data: Array<ProfitPeriod>, current: ProfitPeriod, onSelect: (ProfitPeriod) -> Unit) =
        once("showPeriods") { it.showPeriods(data, current, onSelect) }
    override fun showCurrencies(data: List<String>, current: String, onSelect: (String) -> Unit) =
        once("showCurrencies") { it.showCurrencies(data, current, onSelect) }
    override fun showSortTypes(data: Array<SortType>, onSelect: (SortType) -> Unit) = once("showSortTypes") { it.showSortTypes(data, onSelect) }
    override fun setMenuIconAlpha(show: Boolean) = keep("setMenuIconAlpha") { it.setMenuIconAlpha(show) }
    override fun setAlertsIconAlpha(show: Boolean) = keep("setAlertsIconAlpha") { it.setAlertsIconAlpha(show) }
    override fun setSortType(sortType: SortType) = keep("setSortType") { it.setSortType(sortType) }
    /**
     * Checking an item is delivered as an event, not kept state, so a recreated view does not
     * receive it again.
     */
    override fun setItemChecked(index: Int, checked: Boolean) = once("setItemChecked") { it.setItemChecked(index, checked) }
    override fun openAddCoin(id: Int) = once("openAddCoin") { it.openAddCoin(id) }
    override fun openCoinAlert(id: Int) = once("openCoinAlert") { it.openCoinAlert(id) }
    override fun openCoinScreen(id: Int, coinSlug: String, coinName: String, coinSymbol: String, isWatchList: Boolean) =
        once("openCoinScreen") { it.openCoinScreen(id, coinSlug, coinName, coinSymbol, isWatchList) }
    override fun openGlobalAlerts() = once("openGlobalAlerts") { it.openGlobalAlerts() }
    override fun openSubscription() = once("openSubscription") { it.openSubscription() }
    override fun openPortfolioCoin(portfolioCoinId: String, coinId: Int) = once("openPortfolioCoin") { it.openPortfolioCoin(portfolioCoinId, coinId) }
}
