/*
 * Defines the exchange list's immutable state, the actions dispatched to the presenter, and
 * factories that build suspend lambdas to run later. Each factory captures the presenter and state
 * when called, while the lambdas read repositories, preferences and the network checker from the
 * presenter only when run. Rendering maps exchanges into rows using the display format and the
 * state currency's symbol, and retrying dispatches Load with the state's currency and page.
 */
package app.client.core.presentation.exchanges.list

import app.client.core.common.base.Failure
import app.main.core.domain.model.exchange.Exchange
import com.pribevik.cryptonews.presentation.exchanges.list.ExchangesPresenter
import kotlinx.coroutines.CoroutineScope

/** The exchange list: what is loaded, in which currency, and the next page to load. */
data class ExchangesState(
    val isLoading: Boolean,
    val exchanges: List<Exchange>?,
    val error: Failure?,
    val currency: String,
    val showHeader: Boolean,
    val page: Int,
)

sealed class ExchangesAction {
    /**
     * Carries both the currency and the page, so a retry can ask for exactly the page held in the
     * state.
     */
    class Load(val currency: String, val page: Int) : ExchangesAction()
    /**
     * SaveExchangesEffect sends page -1 here when it shows a kept list again rather than a newly
     * fetched page.
     */
    class Loaded(val exchanges: List<Exchange>, val page: Int) : ExchangesAction()
    class LoadFailed(val failure: Failure) : ExchangesAction()
    object Refresh : ExchangesAction()
    object NetworkAvailable : ExchangesAction()
    class HeaderChanged(val visible: Boolean) : ExchangesAction()
    object Retry : ExchangesAction()
    object None : ExchangesAction()
}

/** Shows the exchanges as rows, with the currency's sign. */
fun RenderExchangesEffect(exchanges: List<Exchange>, presenter: ExchangesPresenter, state: ExchangesState): suspend CoroutineScope.() -> Unit = {
    val symbol = presenter.currenciesRepository.getCurrencySymbol(state.currency)
    presenter.viewState.showExchanges(presenter.exchangeMapper.mapExchanges(exchanges, presenter.preferences.displayFormat, symbol))
}

/** Loads the page that failed again. */
fun RetryEffect(presenter: ExchangesPresenter, state: ExchangesState, action: ExchangesAction): suspend () -> Unit = {
    presenter.dispatch(ExchangesAction.Load(currency = state.currency, page = state.page))
}

/** Keeps the list and shows it again as it is. */
fun SaveExchangesEffect(presenter: ExchangesPresenter, exchanges: List<Exchange>): suspend () -> Unit = {
    presenter.dispatch(ExchangesAction.Loaded(exchanges, -1))
}

/** Reloads after a failure when the network is up now. */
fun ObserveNetworkEffect(presenter: ExchangesPresenter, state: ExchangesState): suspend () -> Unit = {
    if (state.error != null && presenter.networkChecker.isConnected) {
        // The error test uses the state captured when the effect was built, while connectivity is
        // read at run time.
        presenter.dispatch(ExchangesAction.NetworkAvailable)
    }
}
