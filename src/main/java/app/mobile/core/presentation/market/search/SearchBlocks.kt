/*
 * Each block class keeps the presenter and the arguments fixed at construction. When invoked as a
 * suspend (CoroutineScope) -> Unit, it makes a single presenter call. The two event fillers write
 * analytics values into the object they are given, and the exception handler turns coroutine
 * failures into view state.
 */
package app.mobile.core.presentation.market.search

import app.client.core.errors.ErrorType
import app.core.main.presentation.list.ListItem
import com.pribevik.cryptonews.presentation.coinmarketcap.search.CoinSearchPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONObject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Coin search's coroutine blocks, which its view launches in the presenter's scope. */

class SearchCoinsBlock(private val presenter: CoinSearchPresenter, private val query: String) : suspend (CoroutineScope) -> Unit {
    /**
     * The query is fixed when the block is made, so a block launched later still searches for that
     * text.
     */
    override suspend fun invoke(scope: CoroutineScope) = presenter.search(query)
}

class SetPinnedBlock(
    private val presenter: CoinSearchPresenter,
    private val id: Int,
    private val slug: String,
    private val pinned: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.setPinned(id, slug, pinned)
}

class LoadItemBlock(private val presenter: CoinSearchPresenter, private val item: ListItem.Coin) : suspend (CoroutineScope) -> Unit {
    /**
     * Invoking passes the item to checkAlertsLimit; addItem is called by AddItemBlock.
     */
    override suspend fun invoke(scope: CoroutineScope) = presenter.checkAlertsLimit(item)
}

class AddItemBlock(private val presenter: CoinSearchPresenter, private val item: ListItem.Coin) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.addItem(item)
}

class ClearSearchBlock(private val presenter: CoinSearchPresenter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.clearSearch()
}

/** The "FixItem" event's values. */
class FixItemAction(private val presenter: CoinSearchPresenter, private val activated: Boolean, private val id: Int) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        // activated selects which of the two "Action" strings is written, and "Screen" is always
        // "Search" for this filler.
        json.put("Action", if (activated) "Fix" else "Unfix")
        json.put("CoinId", id)
        json.put("Screen", "Search")
    }
}

/** The timed "Search" event's values. */
class SearchScreenParams(private val presenter: CoinSearchPresenter) : (MutableMap<String, Any>) -> Unit {
    override fun invoke(params: MutableMap<String, Any>) {
        // hasResults is read when the map is filled, so it reflects the presenter at that moment
        // rather than at construction.
        params["HasResults"] = presenter.hasResults
    }
}

/** A failed row action ends the progress and shows the error. */
class PresenterExceptionHandler(key: CoroutineExceptionHandler.Key, private val presenter: CoinSearchPresenter) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Coroutines find this element because it is built with CoroutineExceptionHandler.Key. On a
     * failure it turns progress off before showing the error, which ErrorType.of derives from the
     * exception.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        presenter.viewState.showProgress(false)
        presenter.viewState.showError(ErrorType.of(exception))
    }
}
