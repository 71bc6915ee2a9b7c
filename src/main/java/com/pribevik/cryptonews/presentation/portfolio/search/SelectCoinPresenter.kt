/*
 * Drives the coin picker as a reducer. reduce maps each action to the next SelectCoinState,
 * sometimes paired with a suspend effect, and the effects report back by dispatching Loaded or
 * Failed. Two effects feed the list: a search through the repository, and a paged load that puts
 * the pinned coins ahead of page 1. render turns each state into view calls and picks the
 * full-screen or the paging loader by pageNumber. A network-availability observer is registered on
 * first attach and removed on destroy, and it dispatches Retry when the connection returns.
 */
package com.pribevik.cryptonews.presentation.portfolio.search

import com.pribevik.cryptonews.analytics.Analytics
import app.core.news.common.presenter.BasePresenter
import app.core.main.common.result.LoadError
import app.core.main.model.coins.CoinEntity
import app.core.main.data.interactor.PinnedCoinsInteractor
import app.core.main.data.repository.CoinsRepository
import app.client.core.domain.repository.Preferences
import app.client.core.network.NetworkChecker
import app.main.core.presentation.list.CoinItem
import com.coins.app.presentation.portfolio.selectcoin.SelectCoinAction
import com.coins.app.presentation.portfolio.selectcoin.SelectCoinState
import com.coins.app.presentation.portfolio.selectcoin.SelectCoinView
import com.coins.app.presentation.portfolio.selectcoin.adapter.SelectCoinResources
import com.coins.app.presentation.portfolio.selectcoin.adapter.item.CoinListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import moxy.InjectViewState

@InjectViewState
class SelectCoinPresenter(
    preferences: Preferences,
    private val coinsRepository: CoinsRepository,
    private val pinnedCoinsInteractor: PinnedCoinsInteractor,
    private val selectCoinResources: SelectCoinResources,
    private val networkChecker: NetworkChecker,
    private val analytic: Analytics
) : BasePresenter<SelectCoinState, SelectCoinAction, SelectCoinView>(SelectCoinState()) {

    /**
     * Read once, when the presenter is built, so every search uses the currency as it was at that
     * moment.
     */
    private val currency = preferences.currency

    /**
     * Keeps only the id, name, symbol and image URL of each entity, and the result has the same
     * order and size as the input.
     */
    private fun mapCoins(coins: List<CoinEntity>): List<CoinItem> {
        return coins.map {
            CoinListItem(
                id = it.id,
                name = it.name,
                symbol = it.symbol,
                imageUrl = it.imageUrl
            )
        }
    }

    /**
     * Builds the search effect without running it; the search starts only when the returned lambda
     * runs. A null query comes from Reset. Any exception, including an error from the repository's
     * Rx source that await rethrows, becomes an Initial error, which clears the list in both
     * reduce and render.
     */
    private fun searchEff(query: String?): suspend () -> Unit {
        return {
            try {
                val coins = coinsRepository.searchCoins(query, currency).await()
                dispatch(SelectCoinAction.Loaded(mapCoins(coins)))
            } catch (error: Exception) {
                dispatch(SelectCoinAction.Failed(LoadError.Initial(error)))
            }
        }
    }

    /**
     * Loads one page, with both loads off the main thread. For page 1 the pinned coins come first:
     * three pinned coins and a page of fifty give a list of fifty-three. On success it reports
     * nextPage as page + 1, and reduce stores that as the page the next LoadMore fetches.
     */
    private fun loadDataEff(page: Int): suspend () -> Unit {
        return {
            try {
                // Pinned coins are fetched only for page 1, so they appear once, ahead of the
                // first page.
                val favCoins = if (page == 1) {
                    withContext(Dispatchers.IO) {
                        selectCoinResources.loadPinnedCoins(this@SelectCoinPresenter)
                    }
                } else {
                    emptyList()
                }
                val coins = withContext(Dispatchers.IO) {
                    selectCoinResources.loadCoinPage(this@SelectCoinPresenter, page)
                }
                dispatch(SelectCoinAction.Loaded(favCoins + coins, nextPage = page + 1))
            } catch (error: Exception) {
                // The error kind decides the UI: Initial shows a full error and clears the list,
                // while Paging only flags the paging loader.
                dispatch(SelectCoinAction.Failed(if (page == 1) LoadError.Initial(error) else LoadError.Paging(error)))
            }
        }
    }

    override fun reduce(state: SelectCoinState, action: SelectCoinAction): Pair<SelectCoinState, (suspend () -> Unit)?> {
        // Reset starts again from page 1 with a search that has no query. Load clears the list and
        // the error and loads the given page. Failed keeps the shown coins only for a Paging
        // error, so a failed later page leaves the earlier coins visible.
        return when (action) {
            is SelectCoinAction.Reset -> state.copy(
                coins = null,
                isLoading = true,
                isNoResults = true,
                pageNumber = 1
            ) to searchEff(null)
            is SelectCoinAction.Load -> state.copy(coins = null, isLoading = true, error = null, pageNumber = action.page) to loadDataEff(action.page)
            is SelectCoinAction.Loaded -> {
                // A nextPage of -1, or a state still on page 1, replaces the list; otherwise the
                // new coins are appended. For example, Load(1) ends in Loaded(nextPage = 2), which
                // replaces the list and moves pageNumber to 2. LoadMore then fetches page 2, and
                // its Loaded(nextPage = 3) is appended.
                val coins = if (action.nextPage == -1 || state.pageNumber == 1) {
                    action.coins
                } else {
                    // orEmpty covers a null list, as after a Load or an Initial failure, so the
                    // append starts from nothing.
                    state.coins.orEmpty() + action.coins
                }
                // With -1 the page counter is kept, so later paging resumes from the same page.
                val nextPage = if (action.nextPage != -1) action.nextPage else state.pageNumber
                // isNoResults follows whether a query is set, not whether the list is empty.
                state.copy(
                    coins = coins,
                    isLoading = false,
                    error = null,
                    isNoResults = state.searchQuery.isNotEmpty(),
                    pageNumber = nextPage
                ) to null
            }
            is SelectCoinAction.Failed -> state.copy(coins = if (action.error is LoadError.Paging) state.coins else null, isLoading = false, error = action.error) to null
            is SelectCoinAction.Search -> {
                // The query is stored before the search runs, which stops LoadMore from paging
                // while search results are shown. The list and the loading flag are left
                // unchanged.
                state.copy(searchQuery = action.query) to searchEff(action.query)
            }
            // While an error is set, paging is blocked until Retry clears it.
            SelectCoinAction.LoadMore -> if (state.error == null && !state.isLoading && state.searchQuery.isEmpty()) {
                // pageNumber already holds the next page here, because Loaded stored page + 1. The
                // coins are kept, so once pageNumber is above 1, render uses the paging loader.
                state.copy(isLoading = true, error = null) to loadDataEff(state.pageNumber)
            } else {
                state to null
            }
            // Retry does nothing without an error, so network-available events are harmless then.
            // It repeats the search when a query is set and otherwise reloads the current page.
            SelectCoinAction.Retry -> if (state.error == null) {
                state to null
            } else if (state.searchQuery.isEmpty()) {
                // Reloads the page that failed. pageNumber moves only on Loaded, so after page 3
                // fails it is still 3.
                state.copy(isLoading = true, error = null) to loadDataEff(state.pageNumber)
            } else {
                state.copy(isLoading = true, error = null) to searchEff(state.searchQuery)
            }
            // coins is an empty list, not null, so render hides the loader before page 1 arrives.
            SelectCoinAction.Clear -> state.copy(coins = emptyList(), isLoading = false, searchQuery = "", isNoResults = false) to loadDataEff(1)
        }
    }

    /**
     * Works from the given state alone. Each block sets only the parts of the view it owns, so the
     * parts it skips keep whatever an earlier call set.
     */
    override fun render(state: SelectCoinState) {
        if (state.coins != null) {
            // Any list, even an empty one, ends the full-screen loader and hides an earlier error.
            viewState.setLoading(false)
            viewState.hideError()
            // An empty list shows no-results only while a query is set.
            if (state.coins.isNotEmpty()) {
                viewState.setNoResults(false)
                viewState.showCoins(state.coins)
            } else if (state.searchQuery.isNotEmpty()) {
                viewState.setNoResults(true)
            }
        }

        val coins = state.coins
        // The full-screen loader is used only for page 1 before any coins exist. Later pages use
        // the paging loader.
        if (state.pageNumber == 1 && coins == null) {
            viewState.setLoading(state.isLoading)
            viewState.setPagingLoading(false)
        }

        if (state.pageNumber > 1) {
            viewState.setPagingLoading(state.isLoading)
        }

        if (state.error != null) {
            when (state.error) {
                is LoadError.Initial -> {
                    // An Initial error also empties the shown list, which matches the null coins
                    // that reduce sets for it.
                    viewState.showError(getErrorMessage(state.error.cause))
                    viewState.showCoins(emptyList())
                }
                is LoadError.Paging -> viewState.showPagingError(true)
            }
        }
    }

    /**
     * Only a true value does anything; losing the connection dispatches nothing.
     */
    private val networkAvailableObserver = object : androidx.lifecycle.Observer<Boolean> {
        override fun onChanged(available: Boolean) {
            if (available) {
                dispatch(SelectCoinAction.Retry)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same observer instance that onFirstViewAttach registered with
        // observeForever, which is needed for the removal to match.
        networkChecker.getAvailability().removeObserver(networkAvailableObserver)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // observeForever is not bound to a lifecycle, so the removal in onDestroy is what stops
        // callbacks into a destroyed presenter.
        networkChecker.getAvailability().observeForever(networkAvailableObserver)
        // Moxy calls onFirstViewAttach once per presenter, so page 1 is requested once and a view
        // that attaches again is not reloaded here.
        dispatch(SelectCoinAction.Load(1))
    }
}
