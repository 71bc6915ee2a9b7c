package com.pribevik.cryptonews.presentation.portfolio.purchase.edit

import app.shared.common.analytics.Analytics
import app.shared.common.domain.entity.portfolio.CoinPurchase
import app.shared.common.domain.interactor.PortfolioInteractor
import app.shared.common.domain.repository.CoinsRepository
import app.shared.common.domain.repository.CurrenciesRepository
import app.shared.common.domain.repository.Preferences
import app.shared.common.domain.usecase.CoinSlugResolver
import app.shared.common.presentation.portfolio.purchase.ActivityResourceProvider
import app.shared.common.presentation.portfolio.purchase.BasePresenter
import app.shared.common.presentation.portfolio.purchase.edit.PurchaseEditView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState

/**
 * Loads an existing purchase and fills the edit form with its quantity, price and date.
 */
@InjectViewState
class EditPurchasePresenter(
    currenciesRepository: CurrenciesRepository,
    coinsRepository: CoinsRepository,
    purchaseResources: ActivityResourceProvider,
    private val portfolioInteractor: PortfolioInteractor,
    private val portfolioCoinId: String,
    private val purchaseId: String,
    private val analytic: Analytics,
    private val preferences: Preferences,
    private val getCoinSlugById: CoinSlugResolver
) : BasePresenter<PurchaseEditView>(
    currenciesRepository,
    coinsRepository,
    portfolioInteractor,
    purchaseResources
) {

    private var purchaseLoaded = false

    private var purchaseDetails: CoinPurchase? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The purchase is read on the IO dispatcher. The view is updated after withContext
        // returns, back on the launching context.
        presenterScope.launch {
            val purchase = withContext(Dispatchers.IO) {
                // If the purchase does not exist, this throws IllegalArgumentException inside the
                // coroutine instead of showing an empty form.
                requireNotNull(portfolioInteractor.getPurchase(purchaseId))
            }

            purchaseDetails = purchase

            viewState.setQuantity(purchase.quantity)
            viewState.setPrice(purchase.price)
            viewState.setDate(purchase.date)

            // Both calls pass the same coin ids. The second passes false as the third argument,
            // which the first leaves at its default.
            loadCoin(portfolioCoinId, purchase.coinId)
            loadCoin(portfolioCoinId, purchase.coinId, false)
        }
    }
}
