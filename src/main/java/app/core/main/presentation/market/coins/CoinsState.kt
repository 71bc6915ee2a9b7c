/*
 * Declares the immutable states and the action types that CoinsPresenter's reducers work on.
 * Coin-list state and header state are kept in two separate classes, so each is updated on its
 * own.
 */
package app.core.main.presentation.market.coins

import app.core.main.common.result.LoadError
import app.core.main.presentation.list.ListItem
import app.news.core.ui.market.coins.SortType

/** The coins list as CoinsPresenter's reducer keeps it; page is the next page to ask for. */
data class CoinsScreenState(
    val isLoading: Boolean,
    val coins: List<ListItem>?,
    val selected: List<Int>?,
    val error: LoadError?,
    val page: Int,
    val sortType: SortType,
    val currency: String
)

/** The global header, null until it is loaded. */
data class HeaderState(val header: ListItem.Global?, val loading: Boolean)

/** The actions of CoinsPresenter's coins and header reducers. */
sealed class CoinsReducer {

    /**
     * Data classes carry inputs and objects are bare signals. Because Action is sealed, a
     * reducer's when over it can be exhaustive without an else.
     */
    sealed class Action {
        /**
         * Reload names its page, symbol and sort order. LoadMore carries no page, so the page to
         * ask for comes from CoinsScreenState.page.
         */
        data class Reload(val page: Int, val assetSymbol: String, val sortType: SortType) : Action()
        data class Loaded(val coins: List<ListItem>, val nextPage: Int) : Action()
        data class Failed(val error: LoadError) : Action()
        object LoadMore : Action()
        object Refresh : Action()
        data class ToggleAlerts(val coinId: Int, val coinName: String, val enabled: Boolean) : Action()
        data class Pinned(val coinId: Int, val pinned: Boolean, val pinChanged: Boolean) : Action()
        data class CoinIds(val coinIds: List<Int>) : Action()
        object ReloadAll : Action()
        object AlertsChanged : Action()
    }

    /**
     * Header actions go to their own reducer and change only HeaderState, never the coin-list
     * state.
     */
    sealed class HeaderAction {
        object Load : HeaderAction()
        data class Loaded(val item: ListItem.Global) : HeaderAction()
        object Show : HeaderAction()
    }
}
