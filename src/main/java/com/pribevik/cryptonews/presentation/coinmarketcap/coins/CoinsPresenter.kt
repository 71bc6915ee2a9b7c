/*
 * Drives the coins market screen through two small reducer loops. Actions sent into the actions
 * channel are reduced against the latest CoinsScreenState into a new state, which goes to a
 * conflated channel and is rendered, plus an optional suspend effect such as a page load whose
 * result comes back as another action. headerActions and headerState do the same for the header.
 * Repositories, mediators, preferences and the view's coinsActions and portfolioActions channels
 * all feed actions in, and onFirstViewAttach must run first because it starts every collector.
 * onDestroy releases the listeners, the subscriptions and the scope.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coins

import android.content.SharedPreferences
import androidx.lifecycle.Observer
import com.pribevik.cryptonews.analytics.Analytics
import app.core.main.analytics.track
import app.core.main.common.result.LoadError
import app.core.main.data.interactor.CoinAlertsInteractor
import app.core.main.data.interactor.PinnedCoinsInteractor
import app.core.main.data.interactor.PortfolioInteractor
import app.core.main.data.repository.CoinAlertsRepository
import app.core.main.data.repository.CoinsRepository
import app.core.main.data.repository.CurrenciesRepository
import app.core.main.data.repository.GlobalAlertsRepository
import app.shared.core.repository.common.NotificationCenterRepository
import app.client.core.domain.repository.Preferences
import app.news.core.model.ProfitPeriod
import app.core.main.model.coins.CoinEntity
import app.core.main.model.coins.alerts.CoinAlert
import app.client.core.network.NetworkChecker
import app.core.main.presentation.list.ListItem
import app.core.main.presentation.market.alerts.CoinAlertsMediator
import app.core.main.presentation.market.coins.CoinMapper
import app.core.main.presentation.market.coins.CoinsReducer
import app.core.main.presentation.market.coins.CoinsMediator
import app.core.main.presentation.market.coins.CoinsScreenState
import app.news.core.ui.market.coins.CoinsView
import app.core.main.presentation.market.coins.HeaderState
import app.news.core.ui.market.coins.SortType
import app.core.main.presentation.market.global.alerts.GlobalAlertsMediator
import app.client.core.errors.ErrorType
import app.core.main.common.Throttler
import app.core.main.data.entity.PinnedCoin
import app.news.core.ui.market.coins.CoinsAction
import kotlinx.coroutines.withContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class CoinsPresenter(
    private val currenciesRepository: CurrenciesRepository,
    private val coinsRepository: CoinsRepository,
    private val coinAlertsRepository: CoinAlertsRepository,
    private val globalAlertsRepository: GlobalAlertsRepository,
    private val notificationCenterRepository: NotificationCenterRepository,
    val preferences: Preferences,
    private val portfolioInteractor: PortfolioInteractor,
    private val pinnedCoinsInteractor: PinnedCoinsInteractor,
    private val networkChecker: NetworkChecker,
    private val coinAlertsInteractor: CoinAlertsInteractor,
    private val coinAlertsMediator: CoinAlertsMediator,
    private val globalAlertsMediator: GlobalAlertsMediator,
    private val coinsMediator: CoinsMediator,
    private val analytics: Analytics,
    private val coinMapper: CoinMapper
) : MvpPresenter<CoinsView>() {

    /**
     * The user's latest alerts, or null until the first fetch returns. mapCoins treats null as no
     * alerts. Both loadCoins and loadAlerts write it from their coroutines.
     */
    private var coinAlerts: List<CoinAlert>? = null

    /**
     * Kept in a field so onDestroy can unregister the same instance that onFirstViewAttach
     * registered.
     */
    private var preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    private var needsReload = false

    /**
     * Holds every Rx subscription made in onFirstViewAttach. onDestroy clears and disposes it.
     */
    private val disposables = CompositeDisposable()
    /**
     * The first state is loading on page 1, so the first render shows the refresh indicator.
     */
    private val sortedCoinsState = ConflatedBroadcastChannel(
        CoinsScreenState(
            isLoading = true,
            coins = null,
            selected = null,
            error = null,
            page = 1,
            sortType = preferences.sortType(),
            currency = preferences.currencyCode()
        )
    )
    /**
     * The header starts empty, and nothing is shown until a Loaded action stores an item.
     */
    private val headerState = ConflatedBroadcastChannel(
        HeaderState(header = null, loading = false)
    )

    /**
     * These are cached copies of preferences. The methods that change them below update both the
     * preference and the field, and mapCoins and sortToApiParams read these fields rather than
     * preferences.
     */
    private var currencyCode = preferences.currencyCode()
    private var changePeriod: ProfitPeriod = preferences.getProfitPeriod()
    /**
     * changeSortType writes this public field, but loads take their sort type from the screen
     * state or from preferences, not from here.
     */
    var sortType = preferences.sortType()
    private var listMode = preferences.listMode()

    /**
     * When the network returns, Refresh retries a failed page (and does nothing otherwise), and
     * the header is fetched again.
     */
    private val availabilityObserver = Observer<Boolean> { available ->
        if (available) {
            actions.sendAction(CoinsReducer.Action.Refresh)
            headerActions.sendAction(CoinsReducer.HeaderAction.Show)
        }
    }

    /**
     * Uncaught coroutine failures, such as a failed header fetch, are logged here instead of
     * crashing the app.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable -> timber.log.Timber.e(throwable) }
    /**
     * Runs on the main dispatcher, so both reducers and rendering run on the main thread. Only
     * side effects move to Dispatchers.Default. SupervisorJob keeps one failing child from
     * cancelling the reducer loops.
     */
    val scope = CoroutineScope(Dispatchers.Main) + SupervisorJob() + exceptionHandler
    /**
     * These are rendezvous channels, so every send has to come from a coroutine. sendAction does
     * this for callers that do not suspend.
     */
    private val actions = Channel<CoinsReducer.Action>()
    private val headerActions = Channel<CoinsReducer.HeaderAction>()

    private fun mapCoins(coins: List<CoinEntity>, period: ProfitPeriod): List<ListItem> {
        // These are read once so every coin in one call uses the same values, and the symbol is
        // looked up once per list.
        val currencyCode = currencyCode
        val listMode = listMode
        val currencySymbol = currenciesRepository.getCurrencySymbol(currencyCode)
        val coinAlerts = coinAlerts
        // A coin counts as alerted if any alert has its id, and as active only if one of those
        // alerts is enabled. While coinAlerts is still null, both flags are false.
        return coins.map { coin ->
            coinMapper.map(
                coin = coin,
                period = period,
                listMode = listMode,
                currencySymbol = currencySymbol,
                pinned = pinnedCoinsInteractor.isPinned(coin.id),
                hasAlert = coinAlerts?.any { it.coin.id == coin.id } ?: false,
                alertActive = coinAlerts?.any { it.coin.id == coin.id && it.isEnabled } ?: false,
                hasPurchases = portfolioInteractor.find(coin.id) != null
            )
        }
    }

    /**
     * These are the server's sort field and order. toSortColumn gives the labels used for
     * analytics.
     */
    private fun sortToApiParams(sortType: SortType): Pair<String, String> {
        return when (sortType) {
            SortType.RANK_ASC -> "cmcRank" to "desc"
            SortType.RANK_DESC -> "cmcRank" to "asc"

            SortType.PRICE_ASC -> "usd" to "asc"
            SortType.PRICE_DESC -> "usd" to "desc"

            SortType.VOLUME_ASC -> "volume24h" to "asc"
            SortType.VOLUME_DESC -> "volume24h" to "desc"

            SortType.PROFIT_ASC -> {
                // The column is "percentChange" plus the part of the period name after the last
                // underscore, in lower case. For example, PERIOD_1H gives "percentChange1h".
                // changePeriod is read from preferences only once, at construction.
                val period = changePeriod.name
                    .split("_")
                    .last()
                    .toLowerCase()
                "percentChange$period" to "asc"
            }
            // The column is derived the same way as for PROFIT_ASC. Only the order differs.
            SortType.PROFIT_DESC -> {
                val period = changePeriod.name
                    .split("_")
                    .last()
                    .toLowerCase()
                "percentChange$period" to "desc"
            }
        }
    }

    /**
     * Pushes one state to the view. A non-null coin list is sent as an empty list and then in
     * full, so the view always gets it as a whole replacement.
     */
    private fun renderState(state: CoinsScreenState) {
        state.coins
            ?.let { coins ->
                viewState.setLoading(false)
                viewState.showItems(emptyList())
                viewState.showItems(coins)
            }
        // Currency and sort are set on every state, so the toolbar follows the last Reload even
        // before its coins arrive.
        viewState.setCurrency(state.currency)
        viewState.setSortType(state.sortType)
        // Page 1 uses the refresh indicator and later pages use the load-more footer, and each
        // branch turns the other indicator off.
        if (state.page == 1) {
            viewState.setRefreshing(state.isLoading)
            viewState.setLoading(false)
        }
        if (state.page > 1) {
            viewState.setLoading(state.isLoading)
            viewState.setRefreshing(false)
        }
        // A page-1 load blanks the list after the coins above were shown. During a reload the
        // state still holds the old coins, so this call is what clears them from the screen.
        if (state.isLoading && state.page == 1) {
            viewState.showItems(emptyList())
        }
        // Because the error layout is hidden whenever error is null, a successful load removes an
        // earlier full-screen error.
        if (state.error == null) {
            viewState.hideErrorLayout()
        }
        state.error?.let {
            when (it) {
                is LoadError.Initial -> viewState.showErrorMessage(ErrorType.of(it.throwable))
                is LoadError.Paging -> {
                    // A paging error leaves the loaded coins in the state, so the list stays
                    // visible under the message.
                    viewState.showError(ErrorType.of(it.throwable))
                }
            }
        }
    }

    private fun trackAction(action: String, screen: String, value: String) {
        analytics.track("CoinAction") {
            put("Action", action)
            put("Screen", screen)
            put("Value", value)
        }
    }

    /**
     * pinChanged selects which flag is set. Null coins send an empty list, and the -1 page makes
     * the reducer replace the list in place.
     */
    private fun updateCoinsAsync(coins: List<ListItem>?, coinId: Int, enabled: Boolean, pinChanged: Boolean) {
        scope.launch {
            // Only the matching Coin row is copied, and the size and order stay the same, which
            // the -1 replacement in the reducer relies on.
            val updated = coins.orEmpty().map { item ->
                if (item is ListItem.Coin && item.id == coinId) {
                    // For example, pinChanged true with enabled true sets fixed on that coin, and
                    // pinChanged false sets hasAlert instead.
                    if (pinChanged) item.copy(fixed = enabled) else item.copy(hasAlert = enabled)
                } else {
                    item
                }
            }
            actions.send(
                CoinsReducer.Action.Loaded(
                    coins = updated,
                    nextPage = -1
                )
            )
        }
    }

    fun toSortColumn(sortType: SortType): Pair<String, String> {
        return when (sortType) {
            SortType.RANK_ASC -> "MarketCap" to "asc"
            SortType.RANK_DESC -> "MarketCap" to "desc"

            SortType.PRICE_ASC -> "Price" to "asc"
            SortType.PRICE_DESC -> "Price" to "desc"

            SortType.VOLUME_ASC -> "Volume" to "asc"
            SortType.VOLUME_DESC -> "Volume" to "desc"

            SortType.PROFIT_ASC -> "Profit" to "asc"
            SortType.PROFIT_DESC -> "Profit" to "desc"
        }
    }

    /**
     * Returns the load as a deferred suspend block so the reducer can publish the loading state
     * before it runs. The block always ends by sending either Loaded or Failed.
     */
    fun loadCoins(assetSymbol: String, page: Int, sortType: SortType): suspend () -> Unit {
        return {
            try {
                // Alerts are fetched again before mapping so the bookmarked and active flags match
                // this page.
                coinAlerts = coinAlertsRepository.alerts(preferences.getUserId()).await()

                // Pinned coins are shown above the first page only
                val pinnedCoins = if (page != 1) {
                    emptyList()
                } else {
                    val pinned = pinnedCoinsInteractor.getPinnedCoins().await()

                    // The ids are joined with commas, for example 1 and 1027 become "1,1027".
                    val ids = pinned.joinToString(",") { it.id.toString() }

                    val coins = coinsRepository.fetch(ids, assetSymbol).await()

                    // A Separator row follows the pinned block on every first page, even when no
                    // coin is pinned.
                    mapCoins(coins, changePeriod) + ListItem.Separator
                }

                val (sortBy, sortOrder) = sortToApiParams(sortType = sortType)
                val result = coinsRepository.load(assetSymbol, page, sortBy, sortOrder).await()
                // Pinned coins are removed from the paged result because page 1 already shows them
                // above the separator.
                val mapped = mapCoins(
                    coins = result.coins,
                    period = changePeriod
                ).filter { !(it as ListItem.Coin).fixed }
                // For example, page 1 with pinned A and B and server coins C, A and D gives A, B,
                // Separator, C, D.
                val listItems = pinnedCoins + mapped
                // nextPage is page + 1, so the state remembers which page the next LoadMore asks
                // for.
                actions.sendAction(
                    CoinsReducer.Action.Loaded(
                        coins = listItems,
                        nextPage = page + 1
                    )
                )
            } catch (e: Throwable) {
                // Only a failed first page is an Initial error shown on the whole screen. Later
                // pages give a Paging error.
                actions.sendAction(
                    CoinsReducer.Action.Failed(
                        if (page == 1) LoadError.Initial(e) else LoadError.Paging(e)
                    )
                )
            }
        }
    }

    /**
     * Starts over at page 1 with the currency and sort type read fresh from preferences, and also
     * reloads the header.
     */
    fun requestInitialLoad() {
        actions.sendAction(
            CoinsReducer.Action.Reload(
                page = 1,
                assetSymbol = preferences.currencyCode(),
                sortType = preferences.sortType()
            )
        )
        headerActions.sendAction(CoinsReducer.HeaderAction.Load)
    }

    /**
     * Channel() has no buffer, so send suspends until the reducer takes the action. Launching
     * keeps non-suspending callers from waiting.
     */
    fun <T> Channel<T>.sendAction(action: T) {
        scope.launch { send(action) }
    }

    /**
     * Refreshes only coinAlerts. Rows already mapped keep their flags until they are mapped again,
     * and a failed fetch is only logged by the scope's handler.
     */
    private fun loadAlerts() {
        scope.launch {
            coinAlerts = coinAlertsRepository.alerts(preferences.getUserId()).await()
        }
    }

    /**
     * Runs as a header side effect. If the fetch fails, the error is logged and the header stays
     * empty until the next Load or Show.
     */
    private suspend fun loadHeader() {
        val header = coinsRepository.header().await()
        headerActions.send(CoinsReducer.HeaderAction.Loaded(header))
    }

    override fun attachView(view: CoinsView) {
        super.attachView(view)
        // A list mode change only sets needsReload. The reload happens on the next attach, once,
        // with the new mode.
        if (needsReload) {
            requestInitialLoad()
            needsReload = false
        }
    }

    /**
     * Runs once per presenter. It wires every source, starts both reducer loops and the renderers,
     * and only then asks for the first load.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The notification icon starts as if nothing were unread, until the repository reports
        // otherwise.
        viewState.setMenuIconAlpha(false)
        viewState.setPeriod(changePeriod)

        // Each emission updates the icon. An error is only logged and ends this subscription.
        disposables += notificationCenterRepository
            .observe(preferences.getAuthToken(), preferences.getUserId())
            .subscribe({ hasUnreadNotifications ->
                viewState.setMenuIconAlpha(hasUnreadNotifications)
            }, {
                timber.log.Timber.tag("WTF").e(it)
            })

        // Only the list mode key is handled. Items already mapped keep the old mode until they are
        // reloaded.
        preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "cryptonews_coins_list_mode" -> {
                    this.listMode = preferences.listMode()
                    this.needsReload = true
                }
            }
        }

        // Registered here and unregistered in onDestroy, so the listener lives as long as the
        // presenter, not the view.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)

        // pinChanged is true, so the reducer sets fixed rather than hasAlert on that coin.
        disposables += coinsMediator.coinPinned.subscribe { (coinId, pinned) ->
            actions.sendAction(CoinsReducer.Action.Pinned(coinId, pinned, true))
        }
        // Only the event itself matters. The coin id and flag are ignored, and the reducer
        // refetches the alerts.
        disposables += coinAlertsMediator.hasActiveAlerts.subscribe { (coinId, hasActive) ->
            actions.sendAction(CoinsReducer.Action.AlertsChanged)
        }
        // The current coins are read when the event arrives, and the row patched with the new flag
        // is sent back as a -1 page.
        disposables += coinAlertsMediator.hasAlerts.subscribe { (coinId, hasAlerts) ->
            updateCoinsAsync(sortedCoinsState.value.coins, coinId, hasAlerts, false)
        }
        disposables += globalAlertsMediator.alerts.subscribe { hasActiveAlerts ->
            viewState.setAlertsIconAlpha(hasActiveAlerts)
        }

        // take(1) uses only the first set of portfolio ids. Later portfolio changes do not update
        // hasPurchases here.
        disposables += portfolioInteractor
            .coinIds()
            .take(1)
            .map { coins ->
                coins.map { it.coinId }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ coinIds ->
                actions.sendAction(CoinsReducer.Action.CoinIds(coinIds))
            }, {
                it.printStackTrace()
            })

        // Fills coinAlerts early, although each page load fetches the alerts again itself.
        loadAlerts()

        networkChecker.getAvailability().observeForever(availabilityObserver)

        // distinctUntilChanged drops an action equal to the one just before it, so a repeated
        // identical Reload starts only one load.
        actions
            .consumeAsFlow()
            .onEach { action -> timber.log.Timber.d("Action: $action") }
            .distinctUntilChanged()
            .onEach { action ->
                val state = sortedCoinsState.value
                // Each action is reduced against the latest screen state into a new state and an
                // optional suspend side effect. The state is published first, so the indicator
                // shows before the request starts. Effects report back by sending more actions
                // into this same channel.
                val (newState, sideEffect) = when (action) {
                    is CoinsReducer.Action.Reload -> state.copy(
                        isLoading = true,
                        error = null,
                        page = action.page,
                        currency = action.assetSymbol,
                        sortType = action.sortType
                    ) to loadCoins(action.assetSymbol, action.page, action.sortType)
                    is CoinsReducer.Action.Loaded -> {
                        // A next page of -1 replaces the list and keeps the current page
                        val coins = when {
                            // A next page of -1 comes from updateCoinsAsync and the CoinIds
                            // effect. Both rebuild the whole current list, so appending here would
                            // duplicate it.
                            action.nextPage == -1 -> action.coins
                            // A first page replaces the list and later pages are appended. For
                            // example, after page 1 is loaded, page 2's coins are added after it.
                            state.page == 1 -> action.coins
                            else -> state.coins.orEmpty() + action.coins
                        }
                        // page holds the next page to request. Reload with page 1 sets it to 1,
                        // then Loaded with nextPage 2 sets it to 2, and LoadMore then asks for
                        // page 2.
                        state.copy(
                            isLoading = false,
                            coins = coins,
                            error = null,
                            page = action.nextPage.takeIf { it != -1 } ?: state.page
                        ) to null
                    }
                    is CoinsReducer.Action.Failed -> state.copy(
                        isLoading = false,
                        error = action.error
                    ) to null
                    is CoinsReducer.Action.LoadMore -> if (state.error == null) {
                        // LoadMore is ignored after a failure, so scrolling does not retry a
                        // failed page; Refresh does that. Two LoadMore actions with nothing
                        // between them are merged by distinctUntilChanged, so only the first is
                        // reduced.
                        state.copy(isLoading = true, error = null) to
                            loadCoins(state.currency, state.page, state.sortType)
                    } else {
                        state to null
                    }
                    is CoinsReducer.Action.Refresh -> if (state.error != null) {
                        // Failed never changes page, so the retry asks for the same page that
                        // failed. For example, after Loaded with nextPage 3, a LoadMore loads page
                        // 3; if it fails, Refresh loads page 3 again.
                        state.copy(isLoading = true, error = null) to
                            loadCoins(state.currency, state.page, state.sortType)
                    } else {
                        state to null
                    }
                    is CoinsReducer.Action.ToggleAlerts -> {
                        // enabled means alerts are currently on. Toggling therefore removes the id
                        // from selected and sets hasAlerts to !enabled.
                        val selected = state.selected.orEmpty()
                        // For example, selected [5] with coin 5 enabled becomes [], and with coin
                        // 7 not enabled it becomes [5, 7].
                        val updated = if (action.enabled) {
                            selected.filter { it != action.coinId }
                        } else {
                            selected + action.coinId
                        }
                        val coins = state.coins
                        // coins is captured now, so the effect patches the list as it was when the
                        // toggle was reduced.
                        state.copy(selected = updated) to suspend {
                            trackAction(if (action.enabled) "AlertsOff" else "AlertsOn", "MarketCap", action.coinName)
                            updateCoinsAsync(coins, action.coinId, !action.enabled, false)
                        }
                    }
                    is CoinsReducer.Action.Pinned -> state to suspend {
                        updateCoinsAsync(state.coins, action.coinId, action.pinned, action.pinChanged)
                    }
                    is CoinsReducer.Action.CoinIds -> {
                        val coins = state.coins
                        // With no coins loaded there is nothing to mark, so there is no side
                        // effect. The copy is local to the effect, which patches it off the main
                        // thread.
                        val sideEffect = if (coins != null) {
                            val items = coins.toMutableList()
                            suspend {
                                items.forEachIndexed { index, item ->
                                    if (item is ListItem.Coin) {
                                        // Marks every coin row in or out of the portfolio. For
                                        // example, ids [1, 1027] set inPortfolio on those two
                                        // coins and clear it on all others.
                                        items[index] = item.copy(inPortfolio = item.id in action.coinIds)
                                    }
                                }
                                actions.send(
                                    CoinsReducer.Action.Loaded(
                                        coins = items,
                                        nextPage = -1
                                    )
                                )
                            }
                        } else {
                            null
                        }
                        state to sideEffect
                    }
                    // ReloadAll leaves the state untouched, so no loading indicator shows and page
                    // stays as it is until Loaded arrives.
                    CoinsReducer.Action.ReloadAll -> state to suspend {
                        // Invokes the returned block directly, so the load runs inside this effect
                        // rather than as a separate one.
                        loadCoins(state.currency, 1, state.sortType)()
                    }
                    CoinsReducer.Action.AlertsChanged -> state to suspend {
                        // Only the alerts are refetched. The state and the rows stay as they are.
                        loadAlerts()
                    }
                }
                // Sending to a conflated channel never suspends, and the new state replaces any
                // state not yet rendered.
                sortedCoinsState.send(newState)
                // Each effect runs in its own coroutine on Dispatchers.Default, so the loop moves
                // to the next action without waiting, and two effects can overlap.
                scope.launch(Dispatchers.Default) { sideEffect?.invoke() }
            }
            .launchIn(scope)

        headerActions
            .consumeAsFlow()
            .distinctUntilChanged()
            .onEach { action ->
                val state = headerState.value
                // Loaded stores the header item, which the collector below shows. Load and Show
                // only reset the state and fetch.
                val (newState, sideEffect) = when (action) {
                    is CoinsReducer.HeaderAction.Load -> state.copy(
                        header = null,
                        loading = false
                    ) to suspend { loadHeader() }
                    is CoinsReducer.HeaderAction.Loaded -> state.copy(
                        header = action.item
                    ) to null
                    // Show resets and fetches exactly like Load. Because the two are different
                    // actions, a Show right after a Load is not dropped by distinctUntilChanged.
                    CoinsReducer.HeaderAction.Show -> state.copy(
                        header = null,
                        loading = false
                    ) to suspend { loadHeader() }
                }
                headerState.send(newState)
                scope.launch(Dispatchers.Default) { sideEffect?.invoke() }
            }
            .launchIn(scope)

        // Conflated channels keep only the newest value, so a slow render skips intermediate
        // states but always draws the latest one.
        scope.launch {
            // Each consumer opens its own subscription to the broadcast channel and receives the
            // current value first, so the initial loading state is rendered at once.
            launch {
                sortedCoinsState.consumeEach { state ->
                    renderState(state)
                }
            }

            launch {
                headerState.consumeEach { state ->
                    state.header?.let { header ->
                        viewState.showGlobalData(header)
                    }
                }
            }
        }

        scope.launch {
            // Runs on the main scope. Each send into actions suspends until the reducer takes it,
            // so these actions are handled in the order they arrive.
            for (action in coinsActions) {
                when (action) {
                    CoinsAction.Coins.Resume -> analytics.startScreen("MarketCap")
                    CoinsAction.Coins.Pause -> analytics.endScreen("MarketCap")
                    CoinsAction.Coins.Reload -> requestInitialLoad()
                    CoinsAction.Coins.LoadMore -> actions.send(CoinsReducer.Action.LoadMore)
                    is CoinsAction.Coins.Fix -> actions.send(CoinsReducer.Action.Pinned(action.id, action.activated, true))
                }
            }
        }
        scope.launch {
            for (action in portfolioActions) {
                // Each portfolio action fetches all ids again off the main thread and marks the
                // rows. The action's own content is not read.
                actions.send(CoinsReducer.Action.CoinIds(portfolioCoinIds()))
            }
        }

        // The first load is requested only after every collector is running.
        requestInitialLoad()
    }

    /**
     * Clears the three repositories, then refetches the alerts and reloads page 1 and the header.
     */
    fun refreshAll() {
        coinsRepository.clear()
        coinAlertsRepository.clear()
        globalAlertsRepository.clear()
        loadAlerts()
        requestInitialLoad()
    }

    /**
     * The sort type is saved before refreshAll because requestInitialLoad reads it back from
     * preferences.
     */
    fun changeSortType(new: SortType) {
        preferences.saveSortType(new)
        viewState.setSortType(new)
        sortType = new
        val (sortColumn, sortOrder) = toSortColumn(new)
        analytics.track("Sort") {
            put("SortType", sortColumn)
            put("SortOrder", sortOrder)
            put("Language", preferences.getLanguageCode())
            put("Screen", "MarketCap")
        }
        refreshAll()
    }

    /** The page's actions: CoinsAction.Coins and CoinsAction.Portfolio, read in onFirstViewAttach. */
    val coinsActions = Channel<CoinsAction.Coins>(Channel.UNLIMITED)
    val portfolioActions = Channel<CoinsAction.Portfolio>(Channel.UNLIMITED)

    /** Spaces out the storing of pins that quick taps on several rows start. */
    val throttler = Throttler(scope)

    /**
     * offer never suspends. With UNLIMITED capacity it accepts the action while the channel is
     * open, and its Boolean result is dropped.
     */
    fun <T : CoinsAction> send(channel: Channel<T>, action: T) {
        channel.offer(action)
    }

    /**
     * blockingFirst waits for the first emission, which is why this runs on Dispatchers.IO.
     */
    private suspend fun portfolioCoinIds(): List<Int> = withContext(Dispatchers.IO) {
        portfolioInteractor.coinIds().blockingFirst().map { it.coinId }
    }

    /** Stores the pin of the listed coin and reloads, so that it moves among the pinned coins. */
    suspend fun setCoinFixed(slug: String, activated: Boolean) {
        // Returns without doing anything if no loaded coin row has the slug, for example a coin on
        // a page not yet loaded.
        val coin = sortedCoinsState.value.coins.orEmpty()
            .filterIsInstance<ListItem.Coin>()
            .firstOrNull { it.slug == slug } ?: return
        withContext(Dispatchers.IO) { pinnedCoinsInteractor.setPinned(coin.id, slug, activated) }
        analytics.track("FixItem") {
            put("Coin", coin.name)
            put("Fixed", activated)
            put("Screen", "MarketCap")
        }
        requestInitialLoad()
    }

    /** Stores the pinned coins in the order the list shows them. */
    fun saveFixedOrder(order: List<Pair<Int, String>>) {
        pinnedCoinsInteractor.saveOrder(order.map { (id, slug) -> PinnedCoin(id, slug) })
    }

    /** The free plan has ALERTS_LIMIT alerts: past them the subscription opens, else the new alert. */
    suspend fun checkAlertsLimit(coin: ListItem.Coin) {
        try {
            val alerts = coinAlertsRepository.alerts(preferences.getUserId()).subscribeOn(Schedulers.io()).await()
            // With ALERTS_LIMIT 5, a user with 5 alerts gets the subscription screen and one with
            // 4 opens the new alert.
            if (alerts.size >= ALERTS_LIMIT) viewState.openSubscription() else viewState.openCoinAlert(coin.id)
        } catch (e: Throwable) {
            viewState.showError(ErrorType.of(e))
        } finally {
            // Runs on success and on error alike, so the loading footer is hidden however the
            // check ends.
            viewState.setLoading(false)
        }
    }

    suspend fun removeFromPortfolio(coin: ListItem.Coin) {
        // The removal finishes first, so the ids fetched next no longer contain the coin.
        withContext(Dispatchers.IO) { portfolioInteractor.remove(coin.id) }
        actions.send(CoinsReducer.Action.CoinIds(portfolioCoinIds()))
    }

    /** Premium users and the free plan under its coins limit add the coin; others get the subscription. */
    suspend fun checkPortfolioLimit(openAddCoin: () -> Unit, openSubscription: () -> Unit) {
        val count = withContext(Dispatchers.IO) { portfolioInteractor.count() }
        // The comparison is strict: with count equal to FREE_COINS_LIMIT, a user who is not
        // ad-free gets openSubscription.
        if (preferences.isAdFree || count < PortfolioInteractor.FREE_COINS_LIMIT) openAddCoin() else openSubscription()
    }

    fun changeProfitPeriod(period: ProfitPeriod) {
        preferences.setProfitPeriod(period)
        // mapCoins and sortToApiParams read changePeriod, so it must be set before refreshAll
        // starts the reload.
        changePeriod = period
        viewState.setPeriod(period)
        refreshAll()
    }

    /** Offers the fiat currencies and the given crypto ones; a pick is stored and reloads. */
    fun selectCurrency(cryptoCurrencies: Array<String>) {
        // Shows the fiat codes followed by the given crypto codes, with the current code passed
        // along. The pick is stored in preferences before refreshAll, because requestInitialLoad
        // reads the currency from there.
        viewState.showCurrencies(currenciesRepository.currencyCodes() + cryptoCurrencies, currencyCode) { code ->
            preferences.setCurrency(code)
            currencyCode = code
            viewState.setCurrency(code)
            refreshAll()
        }
    }

    /**
     * The connectivity observer is registered with observeForever, so it must be removed by hand.
     * Cancelling the scope stops both reducers and any pending side effects.
     */
    override fun onDestroy() {
        super.onDestroy()
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        disposables.clear()
        disposables.dispose()
        networkChecker.getAvailability().removeObserver(availabilityObserver)
        scope.cancel()
    }

    companion object {
        /** How many alerts the free plan may set. */
        const val ALERTS_LIMIT = 5
    }
}
