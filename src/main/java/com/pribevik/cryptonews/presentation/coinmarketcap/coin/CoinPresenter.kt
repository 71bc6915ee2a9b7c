/*
 * Drives the pinned and portfolio indicators on a coin screen. On the first view attach it checks,
 * on background threads, whether coinId is pinned and whether any portfolio entry matches it. It
 * then sends each answer to the view state on the main thread. The pinned check runs once as a
 * coroutine in scope, while the portfolio check follows the coinIds stream. onDestroy disposes the
 * subscriptions and cancels scope, which stops both checks.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coin

import com.pribevik.cryptonews.analytics.Analytics
import app.core.main.data.interactor.PinnedCoinsInteractor
import app.core.main.data.interactor.PortfolioInteractor
import app.core.main.data.entity.PortfolioCoin
import app.client.core.domain.repository.Preferences
import app.core.main.domain.usecase.CoinSlugResolver
import app.core.main.presentation.market.coin.CoinActionParams
import app.shared.core.ui.market.coin.CoinView
import app.core.main.presentation.market.coins.CoinsMediator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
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
    val preferences: Preferences,
    private val getCoinSlugById: CoinSlugResolver,
    val portfolioInteractor: PortfolioInteractor,
    val pinnedCoinsInteractor: PinnedCoinsInteractor,
    val coinsMediator: CoinsMediator,
    @JvmField val analytics: Analytics,
    val coinId: Int,
    val coinSlug: String,
) : MvpPresenter<CoinView>() {

    private val disposables = CompositeDisposable()
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorHandler()
    /**
     * Main.immediate runs view updates without re-dispatching when the code is already on the main
     * thread, and SupervisorJob keeps one failed child coroutine from cancelling the others in
     * scope.
     */
    @JvmField val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob() + exceptionHandler)

    private fun trackAction(coinId: Int, slug: String, name: String) {
        analytics.logEvent("CoinAction", CoinActionParams(this, slug, name, coinId))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        scope.cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        scope.launch {
            // isPinned runs on the IO dispatcher, and withContext resumes on the scope's main
            // dispatcher before setPinned is called.
            val isPinned = withContext(Dispatchers.IO) {
                pinnedCoinsInteractor.isPinned(coinId)
            }
            viewState.setPinned(isPinned)
        }

        disposables.add(
            portfolioInteractor.coinIds()
                .subscribeOn(Schedulers.io())
                .map { coins: List<PortfolioCoin> ->
                    coins.any { it.coinId == coinId }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.setPortfolioIcon(it) }, ErrorIgnoringConsumer.INSTANCE))
    }

    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        // Uncaught coroutine failures are rethrown as they are.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            throw exception
        }
    }

    // Errors while checking the portfolio are ignored.
    private class ErrorIgnoringConsumer<T> : Consumer<T> {

        companion object {
            /**
             * A single shared instance typed Any can be passed as the error consumer of any
             * stream, because a Consumer of Any also accepts a Throwable.
             */
            val INSTANCE = ErrorIgnoringConsumer<Any>()
        }

        override fun accept(t: T) {
        }
    }
}
