/*
 * Drives a paged list of exchanges through a reducer: view intents and network events become
 * ExchangesAction values, and reduce turns each action plus the current ExchangesState into a new
 * state and an optional suspend effect. Effects such as a page fetch report their outcome as
 * further actions. render maps the state onto the view and picks the refresh or load-more
 * indicator by page. onFirstViewAttach starts the first load and watches network availability so a
 * failed load is repeated on reconnection, and onDestroy stops that watch.
 */
package com.pribevik.cryptonews.presentation.exchanges.list

import androidx.lifecycle.Observer
import com.pribevik.cryptonews.analytics.Analytics
import app.core.news.common.presenter.BasePresenter
import app.client.core.common.base.Failure
import app.mobile.news.domain.repository.CurrenciesRepository
import app.main.core.data.repository.ExchangesRepository
import app.client.core.domain.repository.Preferences
import app.client.core.errors.ErrorType
import app.client.core.network.NetworkChecker
import app.shared.core.presentation.exchanges.list.ExchangeMapper
import app.client.core.presentation.exchanges.list.ExchangesAction
import app.client.core.presentation.exchanges.list.ExchangesState
import app.client.core.ui.exchanges.list.ExchangesIntent
import app.client.core.ui.exchanges.list.ExchangesView
import app.client.core.presentation.exchanges.list.ObserveNetworkEffect
import app.client.core.presentation.exchanges.list.RenderExchangesEffect
import app.client.core.presentation.exchanges.list.RetryEffect
import app.client.core.presentation.exchanges.list.SaveExchangesEffect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import moxy.InjectViewState

/**
 * The first state is loading page 1 with the currency and header flag read from preferences, so
 * the first render shows the refresh indicator.
 */
@InjectViewState
class ExchangesPresenter(
    @JvmField val preferences: Preferences,
    @JvmField val exchangesRepository: ExchangesRepository,
    @JvmField val currenciesRepository: CurrenciesRepository,
    @JvmField val analytics: Analytics,
    val networkChecker: NetworkChecker,
    @JvmField val exchangeMapper: ExchangeMapper,
) : BasePresenter<ExchangesState, ExchangesAction, ExchangesView>(
    ExchangesState(
        isLoading = true,
        exchanges = null,
        error = null,
        currency = preferences.currency(),
        showHeader = preferences.headerVisible(),
        page = 1,
    ),
) {

    /**
     * Only a true availability reaches the reducer, and reduce reloads only when the state holds
     * an error.
     */
    private val networkAvailableObserver = Observer<Boolean> { available ->
        if (available) {
            dispatch(ExchangesAction.NetworkAvailable)
        }
    }

    override fun reduce(state: ExchangesState, action: ExchangesAction): Pair<ExchangesState, (suspend () -> Unit)?> {
        return when (action) {
            is ExchangesAction.Load -> {
                // The requested page is stored while the request runs, so a later reload after a
                // failure asks for that same page.
                val newState = state.copy(
                    isLoading = true,
                    error = null,
                    currency = action.currency,
                    page = action.page
                )
                newState to loadExchangesEff(action.currency, action.page)
            }
            is ExchangesAction.Loaded -> {
                // A page of -1 replaces the list and keeps the current page.
                val newExchanges = if (action.page == -1 || state.page == 1) action.exchanges
                else state.exchanges.orEmpty() + action.exchanges
                // Loaded carries the page after the fetched one. Loading page 1 gives Loaded(page
                // 2), which replaces the list because state.page is still 1 and stores 2. LoadMore
                // then requests page 2, and its Loaded(page 3) is appended.
                val newState = state.copy(
                    isLoading = false,
                    exchanges = newExchanges,
                    error = null,
                    page = if (action.page == -1) state.page else action.page
                )
                newState to null
            }
            is ExchangesAction.LoadFailed -> {
                // Exchanges and page are kept, so loaded items stay and the failed page is known
                // for a reload.
                val newState = state.copy(
                    isLoading = false,
                    error = action.failure,
                )
                newState to null
            }
            is ExchangesAction.Refresh -> {
                // While an error is set, a refresh leaves the state unchanged; otherwise it
                // returns to page 1 and fetches again.
                if (state.error == null) {
                    val newState = state.copy(isLoading = true, error = null, page = 1)
                    newState to loadExchangesEff(state.currency, 1)
                } else {
                    state to null
                }
            }
            is ExchangesAction.NetworkAvailable -> {
                // Reloads the page recorded by the failed Load, for example page 3 after a failed
                // load-more, and does nothing when no error is pending.
                if (state.error != null) {
                    val newState = state.copy(isLoading = true, error = null)
                    newState to loadExchangesEff(state.currency, state.page)
                } else {
                    state to null
                }
            }
            is ExchangesAction.HeaderChanged -> {
                state.copy(showHeader = action.visible) to SaveExchangesEffect(
                    this,
                    state.exchanges.orEmpty()
                )
            }
            is ExchangesAction.Retry -> state to (RetryEffect(
                this,
                state,
                action
            ))
            ExchangesAction.None -> state to ObserveNetworkEffect(this, state)
        }
    }

    /**
     * Returns a lambda that does no work until it is invoked. It suspends on the Rx fetch, then
     * dispatches Loaded with page + 1 as the next page to request, or LoadFailed on any Exception.
     */
    fun loadExchangesEff(currency: String, page: Int): suspend () -> Unit = {
        try {
            val response = exchangesRepository.fetchExchanges(currency, null, page).await()
            dispatch(ExchangesAction.Loaded(response.exchanges, page.inc()))
        } catch (t: Exception) {
            // A failure on page 1 becomes Failure.Message, which render shows as an error. A
            // failure on a later page becomes Failure.Empty, which render shows as the empty
            // state.
            val failure = if (page == 1) Failure.Message(t) else Failure.Empty(t)
            dispatch(ExchangesAction.LoadFailed(failure))
        }
    }

    /** Loads the failed page again after an error, else the first page. */
    fun loadExchanges() = dispatch(if (state.error != null) ExchangesAction.Retry else ExchangesAction.Refresh)

    fun handleIntent(intent: ExchangesIntent) {
        when (intent) {
            // Skipping this while a load runs or an error is set keeps load-more from sending
            // duplicate requests or paging past a failed page.
            ExchangesIntent.LoadMore -> if (!state.isLoading && state.error == null) {
                dispatch(ExchangesAction.Load(currency = state.currency, page = state.page))
            }
            ExchangesIntent.Refresh -> dispatch(ExchangesAction.Refresh)
            is ExchangesIntent.ExchangeClicked ->
                state.exchanges?.firstOrNull { it.id == intent.exchangeId }?.let { viewState.openExchange(it) }
        }
    }

    fun loadFirstPage() {
        dispatch(ExchangesAction.Load(page = 1, currency = preferences.currency()))
    }

    override fun render(state: ExchangesState) {
        state.exchanges?.let {
            viewState.setProgressVisible(false)
            viewState.showExchanges(emptyList())
            scope.launch(block = RenderExchangesEffect(it, this, state))
        }
        if (state.isLoading) {
            viewState.showExchanges(emptyList())
        }
        // Page 1 means a first load or refresh, so loading shows the pull-to-refresh spinner;
        // pages above 1 use the load-more indicator, and each branch switches the other off.
        if (state.page == 1) {
            viewState.setRefreshing(state.isLoading)
            viewState.setLoadingMore(false)
        }

        if (state.page > 1) {
            viewState.setLoadingMore(state.isLoading)
            viewState.setRefreshing(false)
        }
        viewState.showCurrency(state.currency)
        viewState.showPeriod(preferences.period)

        // Failure.Message shows an error derived from the exception, Failure.Empty only sets the
        // empty state, and a state without an error hides the error view.
        state.error?.let {
            when (it) {
                is Failure.Message -> viewState.showError(ErrorType.of(it.exception))
                is Failure.Empty -> viewState.setEmptyState(true)
            }
        } ?: viewState.hideError()
    }

    override fun onDestroy() {
        super.onDestroy()
        // observeForever is not bound to a lifecycle, so without this removal the observer would
        // outlive the presenter and keep dispatching.
        networkChecker.availability.removeObserver(networkAvailableObserver)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        networkChecker.availability.observeForever(networkAvailableObserver)
        loadFirstPage()
    }
}
