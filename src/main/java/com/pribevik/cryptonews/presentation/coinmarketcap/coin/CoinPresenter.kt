package com.pribevik.cryptonews.presentation.coinmarketcap.coin

import app.core.main.analytics.Analytics
import app.core.main.domain.interactor.PinnedCoinsInteractor
import app.core.main.domain.interactor.PortfolioInteractor
import app.core.main.domain.model.portfolio.PortfolioCoin
import app.core.main.domain.preferences.Preferences
import app.core.main.domain.usecase.CoinSlugResolver
import app.core.main.presentation.market.coin.CoinActionParams
import app.core.main.presentation.market.coin.CoinView
import app.core.main.presentation.market.coins.CoinsMediator
import k0.d.a0.b
import k0.d.b0.e_2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class CoinPresenter(
    private val preferences: Preferences,
    private val getCoinSlugById: CoinSlugResolver,
    private val portfolioInteractor: PortfolioInteractor,
    private val pinnedCoinsInteractor: PinnedCoinsInteractor,
    private val coinsMediator: CoinsMediator,
    private val analytics: Analytics,
    private val coinId: Int,
    private val coinSlug: String,
) : MvpPresenter<CoinView>() {

    private val disposables = b()
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorHandler()
    /**
     * Main.immediate applies view updates without re-posting when already on the main thread;
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob() + exceptionHandler)

    private fun trackAction(coinId: Int, slug: String, name: String) {
        analytics.logEvent("CoinAction", CoinActionParams(this, slug, name, coinId))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.a()
        // A pin lookup still pending is cancelled here rather than updating a destroyed view.
        scope.cancel()
    }

    /**
     * Moxy calls this once per presenter, so both sources start only once.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        scope.launch {
            // The pin lookup runs on the IO dispatcher, then resumes on the main thread before
            // touching viewState.
            val isPinned = withContext(Dispatchers.IO) {
                pinnedCoinsInteractor.isPinned(coinId)
            }
            viewState.setPinned(isPinned)
        }

        // Maps each portfolio list to true only when an entry has this coinId; an empty portfolio
        // gives false.
        disposables.a(
            portfolioInteractor.observeCoins()
                .a(k0.d.g0.a.c)
                .b { coins: List<PortfolioCoin> ->
                    coins.any { it.coinId == coinId }
                }
                .b(k0.d.g0.a.c)
                .a(k0.d.z.a.a.a())
                .a({ viewState.setCoinInPortfolio(it) }, ErrorIgnoringConsumer.INSTANCE))
    }

    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        // Uncaught coroutine failures are rethrown as they are.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            throw exception
        }
    }

    // Errors while checking the portfolio are ignored.
    private class ErrorIgnoringConsumer<T> : e_2<T> {

        companion object {
            /**
             * Holds no state, so one shared instance serves every subscription.
             */
            val INSTANCE = ErrorIgnoringConsumer<Any>()
        }

        override fun a(t: T) {
        }
    }
}
