package com.pribevik.cryptonews.presentation.portfolio.purchase.edit

import com.pribevik.cryptonews.analytics.Analytics
import app.shared.common.domain.entity.portfolio.CoinPurchase
import app.core.main.data.interactor.PortfolioInteractor
import app.core.main.data.repository.CoinsRepository
import app.mobile.news.domain.repository.CurrenciesRepository
import app.client.core.domain.repository.Preferences
import app.core.main.domain.usecase.CoinSlugResolver
import com.pribevik.cryptonews.presentation.portfolio.purchase.ActivityResourceProvider
import com.pribevik.cryptonews.presentation.portfolio.purchase.BasePurchasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState

/**
 * Loads an existing purchase and fills the edit form with its quantity, price, name and currency.
 */
@InjectViewState
class EditPurchasePresenter(
    currenciesRepository: CurrenciesRepository,
    coinsRepository: CoinsRepository,
    purchaseResources: ActivityResourceProvider,
    private val portfolioInteractor: PortfolioInteractor,
    val portfolioCoinId: String,
    val purchaseId: String,
    val analytic: Analytics,
    val preferences: Preferences,
    private val getCoinSlugById: CoinSlugResolver
) : BasePurchasePresenter<PurchaseEditView>(
    currenciesRepository,
    coinsRepository,
    portfolioInteractor,
    purchaseResources
) {

    private var purchaseLoaded = false

    /** Set while a save runs, so that a second tap doesn't save again. */
    @JvmField
    var isSaving = false

    var purchaseDetails: CoinPurchase? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The purchase is read on the IO dispatcher. The view is updated after withContext
        // returns, back on the launching context.
        scope.launch {
            val purchase = withContext(Dispatchers.IO) {
                // If the purchase does not exist, this throws IllegalArgumentException inside the
                // coroutine instead of showing an empty form.
                requireNotNull(portfolioInteractor.getPurchase(purchaseId))
            }

            purchaseDetails = purchase

            viewState.setQuantity(purchase.quantity)
            viewState.setPrice(purchase.price)
            viewState.setName(purchase.name)

            // Both calls pass the same ids and currency. The second passes false as the third argument,
            // which the first leaves at its default.
            loadCoin(portfolioCoinId, purchase.currency)
            loadCoinPrice(portfolioCoinId, purchase.currency, false)

            // The currency list, with the purchase's currency chosen
            val currencies = withContext(Dispatchers.IO) { currenciesRepository.getCurrencies().onErrorReturnItem(emptyList()).blockingGet() }
            viewState.showCurrencies(currencies, maxOf(0, currencies.indexOf(purchase.currency)))
        }
    }
}
