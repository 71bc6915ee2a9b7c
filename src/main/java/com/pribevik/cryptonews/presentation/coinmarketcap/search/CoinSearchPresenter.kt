package com.pribevik.cryptonews.presentation.coinmarketcap.search

import androidx.lifecycle.Observer
import com.pribevik.cryptonews.analytics.Analytics
import com.pribevik.cryptonews.core.result.SearchResult
import com.pribevik.cryptonews.domain.interactor.CoinAlertsInteractor
import com.pribevik.cryptonews.domain.interactor.PinnedCoinsInteractor
import com.pribevik.cryptonews.domain.interactor.PortfolioInteractor
import com.pribevik.cryptonews.domain.model.portfolio.CoinHolding
import com.pribevik.cryptonews.domain.repository.CoinAlertsRepository
import com.pribevik.cryptonews.domain.repository.CoinsRepository
import com.pribevik.cryptonews.domain.repository.CurrenciesRepository
import com.pribevik.cryptonews.domain.repository.Preferences
import com.pribevik.cryptonews.domain.usecase.CoinSlugResolver
import com.pribevik.cryptonews.model.PriceFormat
import com.pribevik.cryptonews.model.entity.alert.CoinAlert
import com.pribevik.cryptonews.network.NetworkChecker
import com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsMediator
import com.pribevik.cryptonews.presentation.coinmarketcap.common.CoinMapper
import com.pribevik.cryptonews.presentation.coinmarketcap.common.CoinsMediator
import com.pribevik.cryptonews.presentation.model.ListItem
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

@InjectViewState
class CoinSearchPresenter(
    private val preferences: Preferences,
    private val currenciesRepository: CurrenciesRepository,
    private val coinsRepository: CoinsRepository,
    private val coinAlertsRepository: CoinAlertsRepository,
    private val portfolioInteractor: PortfolioInteractor,
    private val pinnedCoinsInteractor: PinnedCoinsInteractor,
    private val coinsMediator: CoinsMediator,
    private val analytics: Analytics,
    private val getCoinSlugById: CoinSlugResolver,
    private val networkChecker: NetworkChecker,
    private val coinMapper: CoinMapper,
    private val coinAlertsInteractor: CoinAlertsInteractor,
    private val coinAlertsMediator: CoinAlertsMediator
) : MvpPresenter<CoinSearchView>() {

    private var pendingReload = false
    private var loaded = false
    private var hasResults = false
    private val disposables = CompositeDisposable()

    private val listItems = mutableListOf<ListItem>()

    private val currency = preferences.getProfitPeriod()
    private val currencyCode = preferences.getCurrencyCode()
    private var sortField = SORT_FIELD_NAME
    private var alerts: List<CoinAlert>? = null

    private val networkAvailable = Observer<Boolean> { isAvailable ->
        if (isAvailable && pendingReload) {
            // Re-sends the last query, or an empty one if none was sent, so a search that failed
            // while offline runs again once the network returns.
            scope.launch { searchQueries.send(searchQueries.valueOrNull ?: "") }
        }
    }

    /**
     * Rethrows, so a failure in a coroutine launched on this scope is not silently dropped.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        throw exception
    }
    /**
     * Main.immediate runs view updates at once when already on the main thread instead of posting
     * them.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + Job() + exceptionHandler)

    /**
     * Conflated, so only the newest query is kept. With mapLatest below, a newer query supersedes
     * a running search and the older result is dropped.
     */
    private val searchQueries = ConflatedBroadcastChannel<String>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposables += coinAlertsMediator.getHasAlertsChanges()
            .subscribe { (id, hasAlerts) -> viewState.setHasAlerts(id, hasAlerts) }
        disposables += coinAlertsMediator.getHasActiveAlertsChanges()
            .subscribe { (id, hasActiveAlerts) -> viewState.setHasActiveAlerts(id, hasActiveAlerts) }
        disposables += coinsMediator.getCoinPinChanges()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (id, status) ->
                scheduleCoinUpdate(id, status, false)
            }
        // Keeps the portfolio flag of the listed coins in line with the portfolio contents
        disposables += portfolioInteractor.getCoins()
            .take(1L)
            .map(CoinIdsMapper)
            .map { portfolioCoinIds ->
                synchronized(listItems) {
                    // Two passes: collect the indices whose inPortfolio disagrees with the
                    // portfolio, then flip each one. For example, a coin with inPortfolio = false
                    // whose id is in the portfolio becomes true.
                    listItems
                        .asSequence()
                        .withIndex()
                        .mapNotNull { (i, item) ->
                            if (item !is ListItem.Coin || item.inPortfolio == portfolioCoinIds.contains(item.id)) {
                                return@mapNotNull null
                            }
                            i
                        }
                        .toList()
                        .forEach { index ->
                            val item = listItems[index] as ListItem.Coin
                            listItems[index] = item.copy(inPortfolio = !item.inPortfolio)
                        }
                }
                // Returns the shared list itself, not a copy.
                listItems
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items -> viewState.showItems(items) }, IgnoringErrorHandler)

        // Searches run on IO; the onEach block runs on the scope's main dispatcher.
        searchQueries.asFlow()
            .mapLatest { searchCoins(it) }
            .flowOn(Dispatchers.IO)
            .onEach { result ->
                when (result) {
                    is SearchResult.Success -> {
                        viewState.showProgress(false)
                        viewState.hideError()
                        if (result.data.isEmpty()) {
                            viewState.showEmpty(true)
                            viewState.showItems(emptyList())
                        } else {
                            viewState.showEmpty(false)
                            viewState.showItems(result.data)
                            viewState.showList()
                        }
                        // loaded is set only after a successful search, which lets
                        // CoinUpdateConsumer start applying single-coin updates.
                        loaded = true
                        hasResults = result.data.isNotEmpty()
                        pendingReload = false
                    }
                    is SearchResult.Error -> {
                        // A failed search sets pendingReload. The next network-available event
                        // reruns the query, and single-coin updates are ignored until a search
                        // succeeds.
                        pendingReload = true
                        viewState.showProgress(false)
                        viewState.showError(i0.v.t.a(result.exception))
                    }
                }
            }
            .launchIn(scope)

        // Alerts are read before the first empty query is sent, so the initial items already carry
        // their alert flags.
        scope.launch(Dispatchers.IO) {
            alerts = coinAlertsRepository.getAlerts()
            searchQueries.send("")
        }
        // observeForever is not tied to a lifecycle, so it has to be removed in onDestroy.
        networkChecker.getNetworkAvailability().observeForever(networkAvailable)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        networkChecker.getNetworkAvailability().removeObserver(networkAvailable)
        scope.cancel()
    }

    /**
     * Called on an IO thread. Any Exception is returned as SearchResult.Error rather than thrown.
     * On success it returns the shared listItems.
     */
    private fun searchCoins(query: String): SearchResult<List<ListItem>> {
        return try {
            val coins = coinsRepository.searchCoins(query, currencyCode).blockingGet()
            val currency = currenciesRepository.getCurrencySymbol(currencyCode)

            val alerts = alerts

            // A null result from the repository leaves the list cleared, which shows as an empty
            // result.
            val listItems = coins?.map { entity ->
                val alertExists = alerts != null && alerts.any { alert -> alert.coin.id == entity.id }
                // True only when at least one alert for this coin is enabled.
                val isEnabled = alertExists && alerts?.any { alert -> alert.coin.id == entity.id && alert.isEnabled } == true
                coinMapper.map(
                    entity, this@CoinSearchPresenter.currency, PriceFormat.SHORT, currency, pinnedCoinsInteractor.isPinned(
                        entity.id),
                    alertExists, isEnabled, portfolioInteractor.getCoin(entity.id) != null)
            }

            // Locked because the portfolio pipeline and CoinUpdateConsumer read and replace
            // entries in the same list from other threads.
            synchronized(this@CoinSearchPresenter.listItems) {
                this@CoinSearchPresenter.listItems.clear()
                if (listItems != null) {
                    this@CoinSearchPresenter.listItems += listItems
                }
            }
            SearchResult.Success(this@CoinSearchPresenter.listItems)
        } catch (exception: Exception) {
            SearchResult.Error(exception)
        }
    }

    /**
     * Rebuilds one coin item off the main thread, using the given pin state and the current alerts
     * and portfolio.
     */
    private class CoinUpdateCallable(
        private val presenter: CoinSearchPresenter,
        private val id: Int,
        private val isPinned: Boolean,
        private val viaNotification: Boolean
    ) : Callable<ListItem.Coin> {
        override fun call(): ListItem.Coin {
            val entity = presenter.coinsRepository.getCoin(id, presenter.currencyCode).blockingGet()
            val currency = presenter.currenciesRepository.getCurrencySymbol(presenter.currencyCode)

            val alerts = presenter.alerts
            val hasAlert = alerts != null && alerts.any { alert -> alert.coin.id == id }
            val isEnabled = hasAlert && alerts?.any { alert -> alert.coin.id == id && alert.isEnabled } == true

            return presenter.coinMapper.map(
                entity, presenter.currency, PriceFormat.SHORT, currency, isPinned,
                hasAlert, isEnabled, presenter.portfolioInteractor.getCoin(entity.id) != null)
        }
    }

    private class CoinUpdateConsumer(private val presenter: CoinSearchPresenter) : Consumer<ListItem.Coin> {
        override fun accept(item: ListItem.Coin) {
            // Updates are dropped before the first successful search and while a reload is
            // pending, since the list may be empty or stale.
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

            // The view is refreshed only if the updated coin is currently listed.
            if (index != -1) {
                presenter.viewState.showItems(presenter.listItems)
            }
        }
    }

    /**
     * Errors are discarded, and the list keeps the previous item.
     */
    private object CoinUpdateErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    private object IgnoringErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    private object CoinIdsMapper : Function<List<CoinHolding>, List<Int>> {
        override fun apply(coins: List<CoinHolding>): List<Int> {
            // Preallocates the list with capacity equal to the number of holdings.
            return coins.mapTo(ArrayList(coins.size)) { coin -> coin.coinId }
        }
    }

    private fun scheduleCoinUpdate(id: Int, isPinned: Boolean, viaNotification: Boolean) {
        // Added to disposables, so an update still in flight is cancelled in onDestroy.
        disposables += Single.fromCallable(CoinUpdateCallable(this, id, isPinned, viaNotification))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CoinUpdateConsumer(this), CoinUpdateErrorHandler)
    }

    companion object {
        private const val SORT_FIELD_NAME = "name"
    }
}
