/*
 * Builds and drives the portfolio screen: it merges the user's holdings, coin quotes, sort order,
 * header currency and profit mode into one RxJava stream, turns each combined emission into
 * formatted list rows plus a summary, and pushes both to the view on the main thread. Subjects fed
 * by the view or by preference changes re-trigger that stream, while coroutines handle network
 * refresh, deletion and reordering. A passcode lock hides the portfolio on attach when ten minutes
 * have passed since the last unlock, and password or fingerprint results restore it. Everything
 * subscribed or registered in onFirstViewAttach is released in onDestroy.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins

import android.content.SharedPreferences
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import com.pribevik.cryptonews.analytics.Analytics
import app.core.shared.data.entity.portfolio.CoinHolding
import app.main.core.presentation.list.CoinItem
import app.core.shared.data.entity.portfolio.CoinQuote
import app.core.main.data.interactor.PortfolioInteractor
import app.client.core.domain.repository.AlertsRepository
import app.core.shared.data.repository.CoinInformationRepository
import app.mobile.news.domain.repository.CurrenciesRepository
import app.client.core.domain.repository.PinnedCoinsRepository
import app.client.core.domain.repository.PortfolioRepository
import app.client.core.domain.repository.Preferences
import app.core.main.domain.usecase.CoinSlugResolver
import app.client.core.domain.billing.SubscriptionPlanUseCase
import com.pribevik.cryptonews.domain.ProfitMode
import app.core.shared.presentation.portfolio.calculator.PortfolioCalculator
import app.core.shared.presentation.portfolio.coins.PortfolioCoinsConsumer
import app.core.shared.presentation.portfolio.coins.PortfolioResources
import com.pribevik.cryptonews.presentation.portfolio.coins.model.CoinsSortType
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioData
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioSummary
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioItem.PortfolioCoinItem
import com.pribevik.cryptonews.presentation.portfolio.coins.model.PortfolioItem.Sort as PortfolioSortItem
import app.shared.core.presentation.lock.password.mediator.PasswordMediator
import app.shared.core.presentation.auth.fingerprint.mediator.FingerprintMediator
import app.main.core.util.NumberFormatter
import com.squareup.whorlwind.Whorlwind
import app.client.core.errors.ErrorType
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function5
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import moxy.MvpPresenter
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@InjectViewState
class PortfolioPresenter(
    val preferences: Preferences,
    private val coinInformationRepository: CoinInformationRepository,
    private val portfolioInteractor: PortfolioInteractor,
    private val currenciesRepository: CurrenciesRepository,
    private val portfolioCalculator: PortfolioCalculator,
    private val portfolioResources: PortfolioResources,
    private val passwordMediator: PasswordMediator,
    private val fingerprintMediator: FingerprintMediator,
    val analytic: Analytics,
    private val getCoinSlugById: CoinSlugResolver,
    private val whorlwind: Whorlwind,
    private val portfolioRepository: PortfolioRepository,
    val alertsRepository: AlertsRepository,
    private val pinnedCoinsRepository: PinnedCoinsRepository,
    private val getSubscriptionPlanUseCase: SubscriptionPlanUseCase
) : MvpPresenter<PortfolioView>() {

    /**
     * Lives in the companion, so the unlock time is shared by every presenter instance and
     * survives recreating the screen. It starts at 0, so the first attach after process start
     * always locks a passcode-protected portfolio.
     */
    companion object {
        var lastLoadTime = 0L

        /**
         * Maps each ascending/descending pair to one analytics label; the direction is logged
         * separately from getOrder() in setSortType.
         */
        private fun sortTypeLabel(sortType: CoinsSortType): String {
            return when (sortType) {
                CoinsSortType.DATE_ASC, CoinsSortType.DATE_DESC -> "Added"
                CoinsSortType.NAME_ASC, CoinsSortType.NAME_DESC -> "Alphabet"
                CoinsSortType.PRICE_ASC, CoinsSortType.PRICE_DESC -> "Price"
                CoinsSortType.BALANCE_ASC, CoinsSortType.BALANCE_DESC -> "Balance"
                CoinsSortType.PROFIT_ASC, CoinsSortType.PROFIT_DESC -> "Profit"
                CoinsSortType.USER -> "User"
            }
        }
    }

    private val disposables = CompositeDisposable()

    /**
     * The three subjects below feed combineLatest; pushing a value into any of them rebuilds the
     * whole list and summary.
     */
    val sortTypeSubject = BehaviorSubject.create<CoinsSortType>()
    val headerCurrencySubject = BehaviorSubject.create<String>()
    val selectedCurrencies: MutableList<String> = mutableListOf()
    private val profitModeSubject = BehaviorSubject.create<ProfitMode>()

    /**
     * Written again inside the stream mapping from each combined emission, so it reflects the last
     * sort actually applied rather than only what setSortType received.
     */
    var sortType = preferences.getPortfolioSortType()
        private set
    private var viewMode = preferences.getPortfolioViewMode()

    private var preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    /**
     * Set from the number of built rows on every emission, locked free-plan rows included;
     * onAddClicked reads it to enforce the free limit.
     */
    internal var coinsCount = 0

    /**
     * True while the lock screen is up; it stops stream emissions from re-showing the settings and
     * summary panels until an unlock succeeds.
     */
    private var needsRefresh = false

    private val exceptionHandler = CoroutineErrorHandler()
    val coroutineScope = CoroutineScope(Dispatchers.Main.immediate) + Job() + exceptionHandler

    /**
     * Zero, and NaN, which fails both comparisons, give null, and the callers then append the text
     * without a colour span.
     */
    fun profitColor(value: Double): Int? = when {
        value < 0.0 -> portfolioResources.negativeColor
        value > 0.0 -> portfolioResources.positiveColor
        else -> null
    }

    /**
     * Subscribers can always add; without a subscription, five or more coins route to the
     * subscription screen instead, e.g. coinsCount 5 opens it while 4 still opens coin selection.
     */
    fun onAddClicked() {
        if (preferences.hasSubscription()) {
            logCoinAction(-1, "Add", "")
            viewState.openSelectCoin()
        } else if (coinsCount >= 5) {
            viewState.openSubscription()
            logCoinAction(-1, "Add", "Buy Subscription")
        } else {
            viewState.openSelectCoin()
            logCoinAction(-1, "Add", "")
        }
    }


    /**
     * Pass -1 as coinId for actions not tied to a coin; the slug lookup is skipped and an empty
     * string is logged instead.
     */
    fun logCoinAction(
        coinId: Int,
        action: String,
        type: String
    ) {
        analytic.logEvent("CoinAction") {
            it.put("Action", action)
            it.put("Type", type)
            it.put("Language", preferences.getLanguage())
            it.put("Coin", if (coinId != -1) getCoinSlugById.getSlug(coinId) else "")
            it.put("Screen", "Portfolio")
        }
    }

    /**
     * Persists first, then emits, so the sort recomputation and a later onFirstViewAttach that
     * reads preferences agree on the same value.
     */
    fun setSortType(newSortType: CoinsSortType) {
        preferences.setPortfolioSortType(newSortType)
        sortTypeSubject.onNext(newSortType)
        sortType = newSortType
        viewState.showSortType(sortType)
        analytic.logEvent("Sort") {
            it.put("SortType", sortTypeLabel(newSortType))
            it.put("SortOrder", newSortType.getOrder().toLowerCase())
            it.put("Language", preferences.getLanguage())
            it.put("Screen", "Portfolio")
        }
    }

    override fun attachView(view: PortfolioView) {
        super.attachView(view)
        // A protected portfolio is locked again ten minutes after the last unlock
        if (preferences.getPasscode().isNotEmpty()) {
            // 60_000 * 10 is 600,000 ms; e.g. an unlock at time T keeps the portfolio open for
            // attaches before T + 600,000 and locks it from then on.
            if ((System.currentTimeMillis() - lastLoadTime) >= (60_000 * 10)) {
                // The fingerprint hint is offered only when the user enabled it and the device can
                // store secrets securely.
                val needsHint = preferences.isFingerprintEnabled() &&
                    whorlwind.canStoreSecurely()
                viewState.setPortfolioViewSettingsVisible(false)
                viewState.setPortfolioInformationVisible(false)
                viewState.showEnterPassword(needsHint)
                needsRefresh = true
            }
        }
    }

    /**
     * Packs the latest value of each of the five sources into one PortfolioData so the mapping
     * step can destructure it.
     */
    private class CombineFunction :
        Function5<List<CoinHolding>, List<CoinQuote>, CoinsSortType, String, ProfitMode, PortfolioData> {
        override fun apply(
            portfolio: List<CoinHolding>,
            coinsInformation: List<CoinQuote>,
            sortType: CoinsSortType,
            currency: String,
            profitMode: ProfitMode
        ) = PortfolioData(portfolio, coinsInformation, sortType, currency, profitMode)
    }

    /**
     * Handles both password and fingerprint results; a false result leaves the lock screen up.
     * Recording the unlock time here restarts the ten-minute window checked in attachView.
     */
    private class SuccessCallback(private val kind: Int, private val presenter: PortfolioPresenter) : Consumer<Boolean> {
        override fun accept(unlocked: Boolean) {
            if (unlocked) {
                presenter.viewState.hideEnterPassword()
                presenter.needsRefresh = false
                presenter.viewState.setPortfolioViewSettingsVisible(true)
                presenter.viewState.setPortfolioInformationVisible(true)
                lastLoadTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Shared, stateless instances that drop errors from the unlock result streams.
     */
    private class NoOpErrorHandler(private val kind: Int) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
        }

        companion object {
            val noOpErrorHandler = NoOpErrorHandler(0)
            val silentErrorHandler = NoOpErrorHandler(1)
        }
    }

    /**
     * Rethrows any failure that escapes a coroutine in coroutineScope instead of consuming it.
     */
    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            throw exception
        }
    }

    /**
     * The refresh indicator is turned on before launching and turned off in finally, so it is
     * cleared on success and on failure alike.
     */
    fun loadCoinsInformation() {
        viewState.setRefreshing(true)
        coroutineScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Only coins currently in the portfolio are requested, priced in the user's
                    // base currency.
                    val coinIds = portfolioInteractor.getPortfolioCoins().map { it.coinId }
                    val coinsInfo = coinInformationRepository.fetchCoinsInformation(
                        coinIds,
                        preferences.getCurrency()
                    )
                    val currenciesInfo = currenciesRepository.fetchCurrencies()
                    // Both requests are obtained before either is awaited; nothing is saved unless
                    // both complete.
                    val coinsInformation = coinsInfo.await()
                    val currencies = currenciesInfo.await()
                    currenciesRepository.saveCurrencies(currencies)
                    coinInformationRepository.saveCoinsInformation(coinsInformation)
                }
            } catch (error: Exception) {
                // Runs back on the main dispatcher, because withContext returns to the scope's
                // Main.immediate context before the catch executes.
                viewState.showError(ErrorType.of(error))
            } finally {
                viewState.setRefreshing(false)
            }
        }
    }

    /**
     * Order matters little here, but all three releases are needed: undisposed subscriptions and
     * the registered preference listener would otherwise keep calling into a dead view.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        coroutineScope.cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showCurrency(preferences.getCurrency())
        viewState.showSortType(sortType)

        // Each holdings emission passes through PortfolioCoinsConsumer, given this presenter,
        // before it is combined.
        val portfolioObservable = portfolioInteractor.getCoins()
            .doOnNext(PortfolioCoinsConsumer(this))
            .observeOn(AndroidSchedulers.mainThread())

        val quotesObservable = coinInformationRepository.getCoinsInformation()

        // startWith seeds each subject from preferences, because combineLatest emits nothing until
        // every one of its five sources has emitted at least once.
        val sortTypeObservable =
            sortTypeSubject.startWith(preferences.getPortfolioSortType()).toFlowable(BackpressureStrategy.LATEST)
        val headerCurrencyObservable =
            headerCurrencySubject.startWith(preferences.getHeaderCurrency().ifEmpty {
                preferences.getCurrency()
            })
                .toFlowable(BackpressureStrategy.LATEST)
        val profitModeObservable = profitModeSubject.startWith(preferences.getPortfolioProfitMode())
            .toFlowable(BackpressureStrategy.LATEST)

        // Any change in holdings, quotes, sort, currency or profit mode re-emits, and the heavy
        // formatting below runs on the io scheduler.
        val portfolioDataObservable = Flowable.combineLatest(
            portfolioObservable,
            quotesObservable,
            sortTypeObservable,
            headerCurrencyObservable,
            profitModeObservable,
            CombineFunction()
        ).observeOn(Schedulers.io())
            .flatMap { data ->
                getSubscriptionPlanUseCase.invoke()
                    .map { plan -> plan to data }
                    .toFlowable()
            }.map { (plan, data) ->
                var portfolio = data.portfolio
                val quotes = data.coinsInformation
                val currentSortType = data.sortType
                val currency = data.currency
                val profitMode = data.profitMode
                sortType = currentSortType

                val items = mutableListOf<CoinItem>(PortfolioSortItem(currentSortType))
                when (plan) {
                    // Free plan: only the first five coins keep their amounts and prices
                    "free" -> if (portfolio.size > 5) {
                        val available = portfolio.take(5)
                        val locked = portfolio.drop(5).map { holding ->
                            holding.copy(purchases = holding.purchases.map { it.copy(amount = 0.0, price = 0.0) })
                        }
                        portfolio = locked.reversed() + available
                    }
                }
                val result = portfolio.map { holding ->
                    val quote = quotes.find { it.id == holding.coinId }!!
                    val rate = currenciesRepository.getRate(currency)
                    val (invested, value) = portfolioCalculator.calculate(holding, currency, profitMode, quote)
                    val currencySymbol = currenciesRepository.getSymbol(currency)
                    // Quote prices and calculator values are divided by the selected currency's
                    // rate; e.g. a quote price of 100 with rate 2 shows 50.
                    val price = quote.price / rate
                    val priceDecimals = PortfolioCalculator.getDecimals(price, currency)
                    val priceFormatted = "$currencySymbol ${NumberFormatter.format(price, priceDecimals)}"
                    val balance = value / rate
                    val balanceDecimals = PortfolioCalculator.getDecimals(balance, currency)
                    val balanceFormatted = "$currencySymbol ${NumberFormatter.format(balance, balanceDecimals)}"
                    // The amount is the sum over all purchases and is shown with eight decimals;
                    // exactly 0.0 marks the row as a zero-amount row.
                    val amount = holding.purchases.sumByDouble { it.amount }
                    val amountFormatted = NumberFormatter.format(amount, 8)
                    val investedConverted = invested / rate
                    // Profit is computed from the converted balance and the converted invested
                    // amount, so both sides use the same currency.
                    val profitPercent = portfolioCalculator.calculateProfitPercent(balance, investedConverted)
                    val profitPercentColor = profitColor(profitPercent)
                    val profitPercentFormatted = "${NumberFormatter.format(profitPercent, 2, true)}%"
                    val profitPercentText = buildSpannedString {
                        if (profitPercentColor != null) {
                            color(profitPercentColor) { append(profitPercentFormatted) }
                        } else {
                            append(profitPercentFormatted)
                        }
                    }
                    val profitValue = portfolioCalculator.calculateProfit(balance, investedConverted)
                    val profitValueColor = profitColor(profitValue)
                    val profitValueFormatted = NumberFormatter.format(profitValue, 2, true) + " " + currencySymbol
                    val profitValueText = buildSpannedString {
                        if (profitValueColor != null) {
                            color(profitValueColor) { append(profitValueFormatted) }
                        } else {
                            append(profitValueFormatted)
                        }
                    }
                    PortfolioCoinItem(
                        holding.id,
                        holding.coinId,
                        quote.name,
                        quote.symbol,
                        quote.icon,
                        price,
                        priceFormatted,
                        profitPercent,
                        profitPercentText,
                        balance,
                        balanceFormatted,
                        amount,
                        amountFormatted,
                        profitValue,
                        profitValueText,
                        holding.position,
                        viewMode,
                        amount == 0.0
                    )
                }
                // Counts coin rows only; the leading sort header item is not included.
                coinsCount = result.size
                val sorted = when (currentSortType) {
                    // DATE_ASC keeps the order the holdings arrive in after the free-plan
                    // rearrangement, and DATE_DESC just reverses it.
                    CoinsSortType.DATE_ASC -> result
                    CoinsSortType.DATE_DESC -> result.reversed()
                    CoinsSortType.NAME_ASC -> result.sortedBy { it.name }
                    CoinsSortType.NAME_DESC -> result.sortedByDescending { it.name }
                    CoinsSortType.PRICE_ASC -> result.sortedBy { it.price }
                    CoinsSortType.PRICE_DESC -> result.sortedByDescending { it.price }
                    CoinsSortType.BALANCE_ASC -> result.sortedBy { it.balance }
                    CoinsSortType.BALANCE_DESC -> result.sortedByDescending { it.balance }
                    CoinsSortType.PROFIT_ASC -> result.sortedBy { it.profitPercent }
                    CoinsSortType.PROFIT_DESC -> result.sortedByDescending { it.profitPercent }
                    // USER sorts by the stored position, which persistCoinOrder writes when the
                    // user reorders rows.
                    CoinsSortType.USER -> result.sortedBy { it.position }
                }
                // Coins without an amount always go last
                val zeroItems = sorted.filter { it.isZeroAmount }
                items += sorted.filter { !it.isZeroAmount } + zeroItems

                // Summary values are converted by dividing one total by several rates, one per
                // displayed currency, so the same total can be shown in each.
                val baseRate = currenciesRepository.getRate(preferences.getCurrency())
                val firstAltRate = currenciesRepository.getRate("")
                val secondAltRate = currenciesRepository.getRate("")
                val summaryRate = when (currency) {
                    "" -> firstAltRate
                    "" -> secondAltRate
                    else -> baseRate
                }
                // Totals come from the rearranged portfolio, so free-plan locked holdings enter
                // the calculation with their zeroed purchases.
                val (invested, value) = portfolioCalculator.calculateTotal(portfolio, currency, profitMode)
                val baseValue = value / baseRate
                val firstAltValue = value / firstAltRate
                val secondAltValue = value / secondAltRate
                val formatAltValue = { altValue: Double -> NumberFormatter.format(altValue, 8) }
                val currencySymbol = currenciesRepository.getSymbol(currency)
                val balanceFormatted = "$currencySymbol " + when (currency) {
                    "" -> formatAltValue(firstAltValue)
                    "" -> formatAltValue(secondAltValue)
                    else -> NumberFormatter.format(baseValue, 2)
                }
                val secondaryBalance = when (currency) {
                    "" -> "${NumberFormatter.format(secondAltValue)} | ${preferences.getCurrency()} " +
                        NumberFormatter.format(baseValue)
                    "" -> "${preferences.getCurrency()} ${NumberFormatter.format(baseValue)}" +
                        NumberFormatter.format(firstAltValue)
                    else -> NumberFormatter.format(firstAltValue) + NumberFormatter.format(secondAltValue)
                }
                // Total profit and percent use the rate picked for the selected currency,
                // mirroring the per-row conversion.
                val totalValue = value / summaryRate
                val totalInvested = invested / summaryRate
                val profitValue = portfolioCalculator.calculateProfit(totalValue, totalInvested)
                val profitValueColor = profitColor(profitValue)
                // The sign is written out explicitly, while the number itself is formatted with
                // the third argument false.
                val profitValueFormatted = (if (profitValue >= 0) "+" else "-") + " " + currencySymbol +
                    NumberFormatter.format(profitValue, 2, false)
                val profitValueText = buildSpannedString {
                    if (profitValueColor != null) {
                        color(profitValueColor) { append(profitValueFormatted) }
                    } else {
                        append(profitValueFormatted)
                    }
                }
                val profitPercent = portfolioCalculator.calculateProfitPercent(totalValue, totalInvested)
                val profitPercentColor = profitColor(profitPercent)
                val profitPercentFormatted = "${NumberFormatter.format(profitPercent, 2, true)}%"
                val profitPercentText = buildSpannedString {
                    if (profitPercentColor != null) {
                        color(profitPercentColor) { append(profitPercentFormatted) }
                    } else {
                        append(profitPercentFormatted)
                    }
                }
                val summary = PortfolioSummary(
                    balanceFormatted,
                    secondaryBalance,
                    profitValueText,
                    profitPercentText,
                    profitMode
                )
                // The sort header item plus coin rows, paired with the summary, is what the
                // subscriber renders.
                items to summary
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (items, summary) ->
                val coins = items.filterIsInstance<PortfolioCoinItem>()
                val isCoinsEmpty = coins.isEmpty()
                // While the lock screen is up, panels stay hidden even when data arrives; the coin
                // list itself is still updated behind the lock.
                if (!needsRefresh) {
                    viewState.setPortfolioViewSettingsVisible(!isCoinsEmpty)
                    viewState.setPortfolioInformationVisible(!isCoinsEmpty)
                }
                viewState.setNoCoinsVisible(isCoinsEmpty)
                viewState.showCoins(items)
                viewState.showPortfolioInformation(summary)
            }, ErrorLogger())

        disposables.add(portfolioDataObservable)

        // The listener is kept in a field so onDestroy can unregister the same instance; a profit
        // mode change re-runs the stream through profitModeSubject.
        this.preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "cryptonews_portfolio_profit_mode") {
                profitModeSubject.onNext(preferences.getPortfolioProfitMode())
            }
            if (key == "cryptonews_portfolio_view_mode") {
                // Only new rows pick up the updated viewMode when the stream next emits;
                // updateViewMode tells the view to restyle what it already shows.
                viewMode = preferences.getPortfolioViewMode()
                viewState.updateViewMode(viewMode)
            }
        }
        this.preferences.registerOnSharedPreferenceChangeListener(this.preferenceListener)

        // Both unlock result streams are observed on the main thread because SuccessCallback
        // touches the view state directly.
        val passwordDisposable = passwordMediator.getEnteredPasswordResult()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessCallback(0, this), NoOpErrorHandler.silentErrorHandler)
        disposables.add(passwordDisposable)

        val fingerprintDisposable = fingerprintMediator.getFingerprintResult()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessCallback(1, this), NoOpErrorHandler.noOpErrorHandler)
        disposables.add(fingerprintDisposable)

        viewState.setProfitPercentVisible(preferences.isProfitPercentVisible())
    }

    /**
     * Holds the coin selected for a context action; set by selectCoin, read and cleared by
     * deleteCoin.
     */
    val alertsSubject = BehaviorSubject.create<Int>()
    private var selectedCoin: PortfolioCoinItem? = null

    /**
     * Only persists the mode; the preference listener registered in onFirstViewAttach sees the key
     * change and pushes the new mode into the stream.
     */
    fun applyProfitMode(mode: ProfitMode) {
        preferences.setPortfolioProfitMode(mode)
    }

    /**
     * Same path as setSortType, including persisting and analytics.
     */
    fun applySortType(type: CoinsSortType) = setSortType(type)

    /**
     * Must be called from a coroutine; currencies are loaded off the main thread, then the dialog
     * is shown with the current base currency preselected.
     */
    suspend fun reloadCurrencies() {
        val currencies = withContext(Dispatchers.IO) { currenciesRepository.getCurrencies().await() }
        viewState.showCurrencyDialog(currencies, preferences.getCurrency()) { currency ->
            preferences.setCurrency(currency)
            viewState.showCurrency(currency)
            headerCurrencySubject.onNext(currency)
        }
    }

    fun selectCoin(item: PortfolioCoinItem) {
        selectedCoin = item
    }

    fun deselectCoin() {
        selectedCoin = null
    }

    /**
     * Does nothing without a prior selectCoin; the selection is cleared first, so a repeated call
     * is a no-op. The holding id, not the coin id, is deleted.
     */
    fun deleteCoin() {
        val item = selectedCoin ?: return
        selectedCoin = null
        logCoinAction(item.coinId, "Delete", "")
        coroutineScope.launch(Dispatchers.IO) { portfolioInteractor.deleteCoin(item.id) }
    }

    /**
     * Saves the holding ids in the order given, which the USER sort later reads back through each
     * holding's position.
     */
    fun persistCoinOrder(items: List<PortfolioCoinItem>) {
        coroutineScope.launch(Dispatchers.IO) { portfolioInteractor.saveOrder(items.map { it.id }) }
    }

    /**
     * Logs an analytics event only; opening the purchase screen is left to the caller.
     */
    fun logItemAction(item: PortfolioCoinItem) = logCoinAction(item.coinId, "Add Purchase", "")

    /**
     * Terminal handler of the portfolio stream; after it runs the stream is finished and the
     * screen stops updating.
     */
    private class ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.tag("").e(error)
        }
    }
}
