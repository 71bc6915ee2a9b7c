/*
 * Suspend tasks that the coin screen's presenter runs for its pin and portfolio icons. Each reads
 * or writes through the presenter's interactors on the IO dispatcher. Then, back on the calling
 * coroutine's context, it updates the view state.
 */
package app.shared.core.ui.market.coin

import app.core.main.data.interactor.PortfolioInteractor
import com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The coin screen's pin: stores the new state, tells the coin lists, then shows it. */
class TogglePinTask(private val presenter: CoinPresenter, private val pinned: Boolean, unused: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            presenter.pinnedCoinsInteractor.setPinned(presenter.coinId, presenter.coinSlug, pinned)
        }
        // Runs only after setPinned returns, so the coin lists hear of the change once it is
        // stored; if storing throws, neither the lists nor the icon change.
        presenter.coinsMediator.coinPinned.onNext(presenter.coinId to pinned)
        presenter.viewState.setPinned(pinned)
    }
}

/** The portfolio icon of a coin not tracked yet: adds it, or past the free plan's limit offers the subscription. */
class AddToPortfolioTask(private val presenter: CoinPresenter, private val page: Int, unused: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val count = withContext(Dispatchers.IO) { presenter.portfolioInteractor.count() }
        // Ad-free users always get the add screen. Others get it while count is below the limit: a
        // count one below the limit opens it, and a count equal to the limit offers the
        // subscription.
        if (presenter.preferences.isAdFree || count < PortfolioInteractor.FREE_COINS_LIMIT) {
            presenter.viewState.openAddCoin(presenter.coinId)
        } else {
            presenter.viewState.openSubscription()
        }
    }
}

/** The portfolio icon of a tracked coin: opens it in the portfolio. */
class EditPortfolioTask(private val presenter: CoinPresenter, private val page: Int, unused: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val coin = withContext(Dispatchers.IO) { presenter.portfolioInteractor.find(presenter.coinId) }
        // With no portfolio row for this coin, nothing opens.
        if (coin != null) {
            presenter.viewState.openPortfolioCoin(coin.id, presenter.coinId)
        }
    }
}
