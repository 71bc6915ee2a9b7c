/*
 * Runs coin searches for a search screen and keeps the shown rows in step with pin, alert and
 * portfolio changes. Queries go through a conflated channel into `searchCoins` on an IO thread.
 * That method rebuilds the shared `listItems`, and the view is only ever given copies of it. Rx
 * subscriptions made in `onFirstViewAttach` patch single rows or flags in place.
 * `onFirstViewAttach` must run before any query is handled, and `onDestroy` undoes everything it
 * set up. A failed search sets `pendingReload`, so the last query runs again once the network
 * comes back.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.search

import androidx.lifecycle.Observer
import com.pribevik.cryptonews.analytics.Analytics
import com.pribevik.cryptonews.core.result.SearchResult
import app.core.main.data.interactor.CoinAlertsInteractor
import app.core.main.data.interactor.PinnedCoinsInteractor
import app.core.main.data.interactor.PortfolioInteractor
import app.core.shared.data.entity.portfolio.CoinHolding
import app.core.main.data.repository.CoinAlertsRepository
import app.core.main.data.repository.CoinsRepository
import app.core.main.data.repository.CurrenciesRepository
import app.client.core.domain.repository.Preferences
import app.core.main.domain.usecase.CoinSlugResolver
import com.pribevik.cryptonews.model.PriceFormat
import app.core.main.model.coins.alerts.CoinAlert
import app.client.core.network.NetworkChecker
import app.core.main.presentation.market.alerts.CoinAlertsMediator
import app.core.main.presentation.market.coins.CoinMapper
import app.core.main.presentation.market.coins.CoinsMediator
import app.core.main.presentation.list.ListItem
import app.client.core.errors.ErrorType
import com.pribevik.cryptonews.presentation.coinmarketcap.coins.CoinsPresenter
import kotlinx.coroutines.withContext
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.Callable
import moxy.InjectViewState
import moxy.MvpPresenter

/**
 * Moxy supplies `viewState`, so every command below reaches the attached `CoinSearchView`.
 */
@InjectViewState
class CoinSearchPresenter(
    @JvmField val preferences: Preferences,
    private val currenciesRepository: CurrenciesRepository,
    private val coinsRepository: CoinsRepository,
    private val coinAlertsRepository: CoinAlertsRepository,
    private val portfolioInteractor: PortfolioInteractor,
    private val pinnedCoinsInteractor: PinnedCoinsInteractor,
    private val coinsMediator: CoinsMediator,
    @JvmField val analytics: Analytics,
    private val getCoinSlugById: CoinSlugResolver,
    private val networkChecker: NetworkChecker,
    private val coinMapper: CoinMapper,
    private val coinAlertsInteractor: CoinAlertsInteractor,
    private val coinAlertsMediator: CoinAlertsMediator
) : MvpPresenter<CoinSearchView>() {

    /**
     * True from a failed search until the next successful one; while true, single-coin updates are
     * dropped and regaining the network repeats the query.
     */
    private var pendingReload = false
    /**
     * False until a search succeeds and again after `clearSearch`; `CoinUpdateConsumer` ignores
     * updates while it is false.
     */
    private var loaded = false
    /**
     * True only when the last successful search returned at least one row.
     */
    @JvmField var hasResults = false
    private val disposables = CompositeDisposable()

    /**
     * Written on IO threads and read on the main thread, so every access locks on this list and
     * the view only receives snapshots from `itemsCopy`.
     */
    private val listItems = mutableListOf<ListItem>()

    /**
     * Read once at construction, so later preference changes do not reach this presenter.
     */
    private val profitPeriod = preferences.getProfitPeriod()
    private val currencyCode = preferences.currencyCode()
    private var sortField = SORT_FIELD_NAME
    /**
     * Null until loaded in `onFirstViewAttach`; while it is null, every row is built without alert
     * flags.
     */
    private var alerts: List<CoinAlert>? = null

    /**
     * Re-sends the latest query, or "" if none was sent, only when the network is back and a
     * previous search failed.
     */
    private val networkAvailable = Observer<Boolean> { isAvailable ->
        if (isAvailable && pendingReload) {
            scope.launch { searchQueries.send(searchQueries.valueOrNull ?: "") }
        }
    }

    /**
     * Logs exceptions that escape coroutines in `scope` instead of rethrowing them.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        timber.log.Timber.e(exception)
    }
    /**
     * `Main.immediate` runs launched code at once when already on the main thread; the single
     * `Job` lets `onDestroy` cancel everything.
     */
    @JvmField val scope = CoroutineScope(Dispatchers.Main.immediate + Job() + exceptionHandler)

    /**
     * Keeps only the newest query; with `mapLatest` below, only the newest query's result reaches
     * the view.
     */
    private val searchQueries = ConflatedBroadcastChannel<String>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // `indexOf` gives -1 when the coin is not in the current results.
        disposables += coinAlertsMediator.hasAlerts
            .subscribe { (id, hasAlerts) -> viewState.updateItemState(indexOf(id), hasAlerts) }
        // Only a true value is forwarded; a coin losing its active alerts is handled by
        // `hasAlerts`.
        disposables += coinAlertsMediator.hasActiveAlerts
            .subscribe { (id, hasActiveAlerts) -> if (hasActiveAlerts) viewState.updateItemState(indexOf(id), true) }
        // Each pin change, including ones sent by `setPinned`, refetches that coin and replaces
        // its row.
        disposables += coinsMediator.coinPinned
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (id, status) ->
                scheduleCoinUpdate(id, status, false)
            }
        // Keeps the portfolio flag of the listed coins in line with the portfolio contents
        disposables += portfolioInteractor.getCoins()
            .map(CoinIdsMapper)
            .map { portfolioCoinIds ->
                synchronized(listItems) {
                    // Collects the indexes first and flips them afterwards, so the list is not
                    // changed while its sequence is being walked.
                    listItems
                        .asSequence()
                        .withIndex()
                        .mapNotNull { (i, item) ->
                            if (item !is ListItem.Coin || item.inPortfolio == portfolioCoinIds.contains(item.id)) {
                                // Skips non-coin rows and coins whose flag already matches, e.g. a
                                // coin with inPortfolio=false whose id is not in the portfolio.
                                return@mapNotNull null
                            }
                            i
                        }
                        .toList()
                        .forEach { index ->
                            val item = listItems[index] as ListItem.Coin
                            // The flag disagreed with the portfolio, so negating it makes it
                            // agree: inPortfolio=false with id 5 held becomes true.
                            listItems[index] = item.copy(inPortfolio = !item.inPortfolio)
                        }
                }
                // A copy, so that the view never reads the list while a search refills it.
                itemsCopy()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items -> viewState.showItems(items) }, IgnoringErrorHandler)

        // `flowOn(IO)` runs `searchCoins` off the main thread, while `onEach` runs on `scope`'s
        // main dispatcher.
        searchQueries.asFlow()
            .mapLatest { searchCoins(it) }
            .flowOn(Dispatchers.IO)
            .onEach { result ->
                when (result) {
                    is SearchResult.Success -> {
                        viewState.showProgress(false)
                        viewState.hideNoResult()
                        // An empty result shows the no-result state with no rows; a non-empty one
                        // shows the rows and scrolls to the top.
                        if (result.data.isEmpty()) {
                            viewState.showNoResult(true)
                            viewState.showItems(emptyList())
                        } else {
                            viewState.showNoResult(false)
                            viewState.showItems(result.data)
                            viewState.scrollToTop()
                        }
                        // Setting `loaded` from here on lets single-coin updates change rows.
                        loaded = true
                        hasResults = result.data.isNotEmpty()
                        pendingReload = false
                    }
                    is SearchResult.Error -> {
                        // The shown rows stay as they were, because every call in `searchCoins`
                        // that can throw runs before `listItems` is replaced.
                        pendingReload = true
                        viewState.showProgress(false)
                        viewState.showError(ErrorType.of(result.exception))
                    }
                }
            }
            .launchIn(scope)

        // Alerts load before the first, empty query, so its rows carry alert flags; if `getAlerts`
        // throws, the handler logs it and no first query is sent.
        scope.launch(Dispatchers.IO) {
            alerts = coinAlertsRepository.getAlerts()
            searchQueries.send("")
        }
        // `observeForever` is not tied to a lifecycle, so `onDestroy` must remove the observer.
        networkChecker.getAvailability().observeForever(networkAvailable)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        networkChecker.getAvailability().removeObserver(networkAvailable)
        // Cancelling the scope ends the query collector and any coroutine still pending.
        scope.cancel()
    }

    /**
     * Called on an IO thread. Any Exception is returned as SearchResult.Error rather than thrown.
     * On success it returns a copy of listItems.
     */
    private fun searchCoins(query: String): SearchResult<List<ListItem>> {
        return try {
            // Blocks the IO thread until the repository answers; a null list leaves no rows.
            val coins = coinsRepository.searchCoins(query, currencyCode).blockingGet()
            val currencySymbol = currenciesRepository.getCurrencySymbol(currencyCode)

            val alerts = alerts

            val listItems = coins?.map { entity ->
                val alertExists = alerts != null && alerts.any { alert -> alert.coin.id == entity.id }
                val isEnabled = alertExists && alerts?.any { alert -> alert.coin.id == entity.id && alert.isEnabled } == true
                coinMapper.map(
                    entity, profitPeriod, PriceFormat.SHORT, currencySymbol, pinnedCoinsInteractor.isPinned(
                        entity.id),
                    alertExists, isEnabled, portfolioInteractor.find(entity.id) != null)
            }

            // Clearing and refilling under one lock means no reader sees a half-filled list.
            synchronized(this@CoinSearchPresenter.listItems) {
                this@CoinSearchPresenter.listItems.clear()
                if (listItems != null) {
                    this@CoinSearchPresenter.listItems += listItems
                }
            }
            SearchResult.Success(itemsCopy())
        } catch (exception: Exception) {
            SearchResult.Error(exception)
        }
    }

    /**
     * Rebuilds one coin row from fresh repository data; the pin state comes from the event rather
     * than from `pinnedCoinsInteractor`.
     */
    private class CoinUpdateCallable(
        private val presenter: CoinSearchPresenter,
        private val id: Int,
        private val isPinned: Boolean,
        private val viaNotification: Boolean
    ) : Callable<ListItem.Coin> {
        /**
         * Runs on an IO thread through `subscribeOn`, so the blocking calls here do not stall the
         * UI.
         */
        override fun call(): ListItem.Coin {
            val entity = presenter.coinsRepository.getCoin(id, presenter.currencyCode).blockingGet()
            val currencySymbol = presenter.currenciesRepository.getCurrencySymbol(presenter.currencyCode)

            val alerts = presenter.alerts
            val hasAlert = alerts != null && alerts.any { alert -> alert.coin.id == id }
            val isEnabled = hasAlert && alerts?.any { alert -> alert.coin.id == id && alert.isEnabled } == true

            return presenter.coinMapper.map(
                entity, presenter.profitPeriod, PriceFormat.SHORT, currencySymbol, isPinned,
                hasAlert, isEnabled, presenter.portfolioInteractor.find(entity.id) != null)
        }
    }

    /**
     * Runs on the main thread and swaps the refreshed row into `listItems` by coin id.
     */
    private class CoinUpdateConsumer(private val presenter: CoinSearchPresenter) : Consumer<ListItem.Coin> {
        override fun accept(item: ListItem.Coin) {
            // Drops updates before the first successful search, after `clearSearch` and after a
            // failed search, so stale rows are not shown again.
            if (!presenter.loaded || presenter.pendingReload) {
                return
            }

            val index = synchronized(presenter.listItems) {
                val index = presenter.listItems.indexOfFirst { it is ListItem.Coin && it.id == item.id }
                if (index != -1) {
                    presenter.listItems[index] = item
                }
                index
            }

            // The view is redrawn only when the coin is among the current results.
            if (index != -1) {
                presenter.viewState.showItems(presenter.itemsCopy())
            }
        }
    }

    /**
     * A failed single-coin refresh is dropped, and the row keeps its old data.
     */
    private object CoinUpdateErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    /**
     * Drops portfolio stream errors; in Rx an error still ends that subscription.
     */
    private object IgnoringErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    private object CoinIdsMapper : Function<List<CoinHolding>, List<Int>> {
        override fun apply(coins: List<CoinHolding>): List<Int> {
            // Keeps only the coin ids, in a list sized to the holdings.
            return coins.mapTo(ArrayList(coins.size)) { coin -> coin.coinId }
        }
    }

    private fun itemsCopy(): List<ListItem> = synchronized(listItems) { listItems.toList() }

    /**
     * Java monitors are reentrant, so `addItem` can call this while it already holds the lock.
     */
    private fun indexOf(id: Int): Int = synchronized(listItems) {
        listItems.indexOfFirst { it is ListItem.Coin && it.id == id }
    }

    /** Shows the progress and searches the query; a newer query supersedes it. */
    suspend fun search(query: String) {
        // The `onEach` branches in `onFirstViewAttach` hide the progress again.
        viewState.showProgress(true)
        searchQueries.send(query)
    }

    /** Stores the pin and tells the coin lists, which update the coin's row. */
    suspend fun setPinned(id: Int, slug: String, pinned: Boolean) {
        // The pin is stored before it is broadcast, so other coin lists do not see a state that is
        // not yet saved.
        withContext(Dispatchers.IO) { pinnedCoinsInteractor.setPinned(id, slug, pinned) }
        coinsMediator.coinPinned.onNext(id to pinned)
    }

    /** The free plan's alert limit: past it the subscription opens, else the new alert. */
    suspend fun checkAlertsLimit(item: ListItem.Coin) {
        // Counts the alerts fresh from the repository instead of using the cached `alerts`; a
        // count equal to the limit already opens the subscription.
        val count = withContext(Dispatchers.IO) { coinAlertsRepository.getAlerts().size }
        viewState.showProgress(false)
        if (count >= CoinsPresenter.ALERTS_LIMIT) viewState.openSubscription() else viewState.openCoinAlert(item.id)
    }

    /** Removes a tracked coin from the portfolio; adds another within the free plan's limit. */
    suspend fun addItem(item: ListItem.Coin) {
        // The remove path updates the row at once, while the add path only opens the add screen
        // and leaves the flag to the portfolio stream.
        if (item.inPortfolio) {
            withContext(Dispatchers.IO) { portfolioInteractor.remove(item.id) }
            synchronized(listItems) {
                val index = indexOf(item.id)
                if (index != -1) listItems[index] = item.copy(inPortfolio = false)
            }
            viewState.showItems(itemsCopy())
        } else {
            val count = withContext(Dispatchers.IO) { portfolioInteractor.count() }
            // Ad-free users skip the coin limit.
            if (preferences.isAdFree || count < PortfolioInteractor.FREE_COINS_LIMIT) viewState.openAddCoin(item.id) else viewState.openSubscription()
        }
    }

    /** Drops the results, so that no coin update shows them again. */
    fun clearSearch() {
        synchronized(listItems) { listItems.clear() }
        // The view is not touched here; rows come back only with the next successful search.
        loaded = false
    }

    private fun scheduleCoinUpdate(id: Int, isPinned: Boolean, viaNotification: Boolean) {
        // Every refresh adds a disposable, and `onDestroy` disposes all of them together.
        disposables += Single.fromCallable(CoinUpdateCallable(this, id, isPinned, viaNotification))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CoinUpdateConsumer(this), CoinUpdateErrorHandler)
    }

    companion object {
        private const val SORT_FIELD_NAME = "name"
    }
}
