/*
 * Coroutine blocks for the portfolio coin screen that read their collaborators from the presenter.
 * Both get a coin through quote, which tries stored coin information first and otherwise fetches
 * it from the server in the preferred currency and stores it, all on the IO dispatcher. The title
 * block does nothing when no quote is found.
 */
package app.client.core.presentation.portfolio.coin

import app.core.shared.data.entity.portfolio.CoinQuote
import com.pribevik.cryptonews.presentation.portfolio.coin.PortfolioCoinPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The coin's stored quote, else the server's (then stored); null when neither has it. */
private suspend fun quote(presenter: PortfolioCoinPresenter, coinId: Int): CoinQuote? = withContext(Dispatchers.IO) {
    val repository = presenter.coinInformationRepository
    // blockingFirst takes only the first emission of the stored list, so this waits for one
    // snapshot and does not follow later updates.
    repository.getCoinsInformation().blockingFirst().find { it.id == coinId }
        ?: runCatching {
            repository.fetchCoinsInformation(listOf(coinId), presenter.preferencesRepository.currency).blockingGet()
                .also { repository.saveCoinsInformation(it) }
        }.getOrNull()?.find { it.id == coinId }
}

/** The screen's title: the coin's name. */
class LoadCoinBlock(private val presenter: PortfolioCoinPresenter, private val coinId: Int, unused: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        quote(presenter, coinId)?.let { presenter.viewState.showTitle(it.name) }
    }
}

/** The menu's delete: asks, then removes the coin with its purchases and closes the screen. */
class DeleteCoinBlock(private val presenter: PortfolioCoinPresenter, private val page: Int, unused: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val coin = withContext(Dispatchers.IO) {
            presenter.portfolioInteractor.getPortfolioCoins().find { it.id == presenter.portfolioCoinId }
        } ?: return
        // A coin with no quote still gets the question, with an empty name.
        val name = quote(presenter, coin.coinId)?.name ?: ""
        presenter.viewState.showDeleteConfirmation(name) { confirmed ->
            if (confirmed) {
                // Launched in the presenter's scope because the answer arrives after invoke has
                // returned; close runs only after the delete on IO has finished.
                presenter.scope.launch {
                    withContext(Dispatchers.IO) { presenter.portfolioInteractor.deleteCoin(presenter.portfolioCoinId) }
                    presenter.viewState.close()
                }
            }
        }
    }
}
