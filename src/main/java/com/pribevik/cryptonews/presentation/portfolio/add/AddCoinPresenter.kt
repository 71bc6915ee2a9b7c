/*
 * Runs an add-coin form as a list of rows: a summary row for the chosen coin, purchase rows, an
 * add-purchase row and a submit row. The rows live in `items`, and each step builds a new list and
 * assigns it there. On first attach, currency symbols load on IO, the starting rows are shown, and
 * an incoming coin id, if given, is selected. Selecting a coin fetches its quote, sets the
 * summary, takes the coin's own currency out of the choices, then reprices purchase rows through
 * concurrent quote lookups before running a callback. savePurchases writes the quote and portfolio
 * entries on IO, then closes the form.
 */
package com.pribevik.cryptonews.presentation.portfolio.add

import app.core.common.presentation.portfolio.purchase.ActivityResourceProvider
import app.core.common.presentation.portfolio.add.AddCoinResources
import app.core.common.presentation.portfolio.add.AddCoinView
import app.core.common.presentation.portfolio.add.SelectCoinCoroutine
import app.core.common.presentation.portfolio.add.SelectItemCallback
import app.core.common.presentation.portfolio.add.items.CoinListItem
import com.pribevik.cryptonews.analytics.Analytics
import app.core.main.data.interactor.PortfolioInteractor
import app.core.shared.data.repository.CoinInformationRepository
import app.mobile.news.domain.repository.CurrenciesRepository
import app.client.core.domain.repository.Preferences
import app.core.main.domain.usecase.CoinSlugResolver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.rx2.await
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class AddCoinPresenter(
    private val preferences: Preferences,
    private val currenciesRepository: CurrenciesRepository,
    private val portfolioInteractor: PortfolioInteractor,
    private val coinInformationRepository: CoinInformationRepository,
    val analytic: Analytics,
    private val getCoinSlugById: CoinSlugResolver,
    private val addCoinResources: AddCoinResources,
    private val incomingCoinId: Int?,
    private val from: Int,
    private val purchaseResources: ActivityResourceProvider,
) : MvpPresenter<AddCoinView>()
{
    /**
     * Rows in display order. The summary row comes first after the initial build.
     */
    var items: List<CoinListItem> = emptyList()

    /**
     * Rethrows any exception that reaches the scope uncaught, instead of dropping it.
     */
    private class PresenterExceptionHandler : CoroutineExceptionHandler {
        override val key: CoroutineContext.Key<*> = CoroutineExceptionHandler
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            throw exception
        }
    }

    private val exceptionHandler: CoroutineExceptionHandler = PresenterExceptionHandler()
    /**
     * Main.immediate runs launched code at once when already on the main thread. SupervisorJob
     * keeps one failed child from cancelling the others.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob() + exceptionHandler)
    /**
     * Set only in onFirstViewAttach. Reading it earlier, as removeSelfCurrency does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currencies : List<String>
    /**
     * Only cleared here: savePurchases resets it when there is no header or the save fails, so a
     * new save can start.
     */
    var isSaving: Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        // Stops quote lookups and saves still running, so they can't reach the view after destroy.
        scope.cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        scope.launch {
            currencies = withContext(Dispatchers.IO) {
                // The Rx single is awaited on IO, and only the symbols are kept.
                currenciesRepository.fetchCurrencies().await().map { c -> c.symbol }
            }

            // Starting rows: an empty summary, a disabled add button, one purchase in BTC, and a
            // disabled submit. For example, a coinTitle of "Coin" gives the title "Coin 1".
            items = listOf(
                CoinListItem.CoinListItemSummary(),
                CoinListItem.CoinListItemAddPurchase(forceEnable = false),
                CoinListItem.PurchaseListItem(
                    availableCurrencies = currencies.toList(),
                    title = "${addCoinResources.coinTitle} 1",
                    currency = "BTC"
                ),
                CoinListItem.CoinListItemSubmit(forceEnable = false)
            )

            viewState.showItems(items)

            // The incoming coin is selected only after the rows exist, because selectItem needs a
            // summary row and a purchase row to work on.
            incomingCoinId?.let {
                scope.launch {
                    SelectCoinCoroutine(coin = it, presenter = this@AddCoinPresenter)()
                }
            }
        }
    }

    // A coin can't be bought with itself, so its own currency is taken out of the choice
    fun removeSelfCurrency() {
        val mainCoin = findSelectedCoin()

        if (mainCoin == null) return

        // Only ids 295 and 692 are handled. For coin 295, a row in "btc" switches to USD and is
        // offered every currency except BTC. For 692, ETH is dropped and an ETH row switches to
        // BTC. Any other coin leaves the list unchanged.
        when (mainCoin.coinId) {
            295 -> {
                items = items.map { item ->
                    if (item is CoinListItem.PurchaseListItem) {

                        if (item.currency.equals("BTC", ignoreCase = true)) {
                            // This assignment changes the existing row before the copy, so the
                            // copy carries the new currency as well.
                            item.currency = "USD"
                        }

                        item.copy(
                            availableCurrencies = currencies
                                .filterNot { c -> c.equals("BTC", ignoreCase = true) }
                        )
                    } else {
                        item
                    }
                }
            }
            692 -> {
                items = items.map { item ->
                    if (item is CoinListItem.PurchaseListItem) {

                        if (item.currency.equals("ETH", ignoreCase = true)) {
                            item.currency = "BTC"
                        }

                        item.copy(
                            availableCurrencies = currencies
                                .filterNot { c -> c.equals("ETH", ignoreCase = true) }
                        )
                    } else {
                        item
                    }
                }
            }
        }
    }

    /**
     * Quotes the selected coin in each purchase row's currency and writes those prices into the
     * rows. If no coin is chosen it returns without calling onComplete. onComplete runs on the
     * main thread after items is replaced.
     */
    fun updatePrices(selectedCoinSlug: String? = null, onComplete: () -> Unit) {
        val mainCoin = findSelectedCoin()
        val purchases = items.filterIsInstance<CoinListItem.PurchaseListItem>()

        if (mainCoin == null) return

        scope.launch {
            // flatMapMerge runs the lookups concurrently, and fold gathers the pairs into a map
            // keyed by currency. For example, rows in USD and EUR give {USD=p1, EUR=p2}. Rows that
            // share a currency share one entry.
            val billingPrices = purchases
                .asFlow()
                .flatMapMerge { c ->
                    val billing = c.currency
                    flow {
                        try {
                            emit(
                                coinInformationRepository
                                    .getQuote(mainCoin.coinId, billing)
                                    .await()
                                    .let { quote ->
                                        Pair(billing, quote.price)
                                    })
                        } catch (e: Exception) {
                            // A failed quote emits nothing, so that purchase keeps its price.
                        }
                    }
                }
                .flowOn(Dispatchers.IO)
                .fold(listOf<Pair<String, Double>>()) { accumulator, item ->
                    accumulator + item
                }
                .toMap()

            if (selectedCoinSlug != null) {
                // Only the first row whose slug matches is repriced. With no match the index is -1
                // and nothing changes.
                val selectedCoinIndex =
                    items.indexOfFirst { x -> x is CoinListItem.PurchaseListItem && x.coinSlug == selectedCoinSlug }

                items = items.mapIndexed { i, item ->
                    if (item is CoinListItem.PurchaseListItem && i == selectedCoinIndex) {
                        // A currency whose quote failed has no entry, so the row keeps its old
                        // price.
                        item.copy(price = billingPrices[item.currency] ?: item.price)
                    } else {
                        item
                    }
                }
            } else {
                items = items.map { item ->
                    if (item is CoinListItem.PurchaseListItem) {
                        item.copy(price = billingPrices[item.currency] ?: item.price)
                    } else {
                        item
                    }
                }
            }


            onComplete()
        }
    }

    /**
     * A row counts as complete when its slug, title and currency are non-blank and its amount is
     * not zero. An empty list gives 0 == 0, which is true, so callers must check for emptiness
     * themselves.
     */
    fun isComplete(purchases: List<CoinListItem.PurchaseListItem>): Boolean {
        val completedCount = purchases.count { x ->
            x.coinSlug.isNotBlank() &&
                    x.title.isNotBlank() &&
                    x.currency.isNotBlank() &&
                    x.amount != 0.0
        }

        return completedCount == purchases.count()
    }

    fun markDuplicates() {
        val total = items.count { x -> x is CoinListItem.PurchaseListItem }
        // One purchase row leaves every row unmarked. Two or more mark every purchase row.
        val isDuplicate = total > 1
        items = items.map { x ->
            if (x is CoinListItem.PurchaseListItem) {
                x.copy(isDuplicate = isDuplicate)
            } else {
                x
            }
        }
    }

    /**
     * Enables submit only when a coin is chosen and there is at least one purchase, with every
     * purchase complete. Only the submit row is replaced.
     */
    fun updateSubmitState() {
        val mainCoin = findSelectedCoin()
        val purchases = items.filterIsInstance<CoinListItem.PurchaseListItem>()
        // findSelectedCoin already excludes -1. This also rejects any other negative id.
        val allSelected = mainCoin != null && mainCoin.coinId >= 0


        val isOk = purchases.isNotEmpty() && isComplete(purchases) && allSelected

        items = items.map { x ->
            if (x is CoinListItem.CoinListItemSubmit) {
                x.copyWith(isOK = isOk)
            } else {
                x
            }
        }
    }

    fun findSelectedCoin(): CoinListItem.CoinListItemSummary? {
        val mainCoin = items.filterIsInstance<CoinListItem.CoinListItemSummary>().firstOrNull()
        // A coinId of -1 means no coin has been chosen, so such a summary counts as absent.
        return if (mainCoin != null && mainCoin.coinId != -1)
            return mainCoin
        else
            null
    }

    /** The chosen coin, or an empty summary while none is. */
    val coin: CoinListItem.CoinListItemSummary
        get() = items.filterIsInstance<CoinListItem.CoinListItemSummary>().firstOrNull() ?: CoinListItem.CoinListItemSummary()

    /** Rows were added or removed: the duplicate marks follow the number of purchases. */
    fun onItemsChanged() {
        markDuplicates()
    }

    fun refreshItems() {
        updateSubmitState()
    }

    /** A new row offers the currencies less the coin's own. */
    fun prepareCurrenciesList() {
        removeSelfCurrency()
    }

    fun buildHeaderItem(): CoinListItem.CoinListItemSummary? = findSelectedCoin()

    /** Takes the coin with its name and symbol from the server, then prices the rows in it. */
    suspend fun selectCoin(coinId: Int) {
        // USD is asked for only to get the name and symbol. On failure the error is shown and the
        // selection stays as it was.
        val quote = try {
            withContext(Dispatchers.IO) { coinInformationRepository.getQuote(coinId, "USD").await() }
        } catch (e: Exception) {
            viewState.showError(app.client.core.errors.ErrorType.of(e))
            return
        }
        selectItem(this, CoinListItem.CoinListItemSummary(coinId, quote.name, quote.symbol))
    }

    /**
     * Stores the coin, unless the portfolio holds it already, with the purchases, and its quote,
     * which the portfolio's list prices it by; then closes the form.
     */
    suspend fun savePurchases(header: CoinListItem.CoinListItemSummary?, purchases: List<CoinListItem.PurchaseListItem>) {
        // With no coin there is nothing to save, so no progress is shown.
        if (header == null) {
            isSaving = false
            return
        }
        viewState.showProgress(true)
        try {
            withContext(Dispatchers.IO) {
                // The coin's quote is saved before the portfolio entry.
                coinInformationRepository.saveCoinsInformation(listOf(coinInformationRepository.getQuote(header.coinId, "USD").await()))
                // Reusing an existing portfolio coin's id puts the new purchases under it.
                // Otherwise a new id is made, and count() places the coin at the end.
                val portfolioCoinId = portfolioInteractor.find(header.coinId)?.id ?: java.util.UUID.randomUUID().toString()
                portfolioInteractor.addCoin(
                    app.core.main.data.entity.PortfolioCoin(portfolioCoinId, header.coinId, portfolioInteractor.count()),
                    purchases.mapIndexed { i, p ->
                        app.core.main.data.entity.PortfolioPurchase(java.util.UUID.randomUUID().toString(), p.title, p.amount, p.price, p.currency, i, portfolioCoinId)
                    })
            }
            // Reached only after the IO block succeeds. The finally block below hides progress on
            // both paths.
            viewState.goBack()
        } catch (e: Exception) {
            isSaving = false
            viewState.showError(app.client.core.errors.ErrorType.of(e))
        } finally {
            viewState.showProgress(false)
        }
    }

    companion object {
        /**
         * Puts current into the summary row, reprices every purchase row, then calls
         * SelectItemCallback with the chosen purchase index.
         */
        public fun selectItem(
            presenter: AddCoinPresenter,
            current: CoinListItem.CoinListItemSummary
        ) {
            // Selected coin
            val selectedIndex = presenter.items.indexOfFirst { it is CoinListItem.CoinListItemSummary }

            // Without a summary row there is nowhere to put the coin, so nothing changes.
            if (selectedIndex < 0) return

            // Purchase item which will be used to show the price
            val purchaseListIndex = presenter.items
                .indexOfFirst { c -> c is CoinListItem.PurchaseListItem && c.amount == 0.0 }
                .let { index -> if (index < 0) presenter.items
                    .indexOfFirst { it is CoinListItem.PurchaseListItem } else index
                }

            // New items
            presenter.items = presenter.items.mapIndexed { i, item ->
                if (i != selectedIndex) return@mapIndexed item.copyWith(true)
                if (i != purchaseListIndex) return@mapIndexed current
                return@mapIndexed item.copyWith(true)
            }

            // Currencies are filtered before repricing, so a row switched to another currency is
            // quoted in the new one.
            presenter.removeSelfCurrency()
            presenter.updatePrices {
                SelectItemCallback(presenter, purchaseListIndex)()
            }
        }
    }
}
