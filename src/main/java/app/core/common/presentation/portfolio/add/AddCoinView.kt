/*
 * Declares the add-coin screen's calls and a Moxy view state that turns each call into a tagged
 * command.
 */
package app.core.common.presentation.portfolio.add

import app.client.core.errors.ErrorType
import app.client.core.ui.CommandViewState
import app.main.core.presentation.list.CoinItem
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

interface AddCoinView : MvpView {
    /** submit: the list comes after a submitted edit. */
    fun showItems(items: List<CoinItem>, submit: Boolean = false)
    fun scheduleLayout()
    fun showProgress(show: Boolean)
    fun goBack()
    fun showError(errorType: ErrorType)
}

/** One command per view call: the rows and the progress are kept, the rest runs once. */
class AddCoinViewState : CommandViewState<AddCoinView>(), AddCoinView {
    /**
     * The command stays in the view state under AddToEndSingleStrategy, so a view that attaches
     * later replays it.
     */
    private fun keep(tag: String, action: (AddCoinView) -> Unit) =
        apply(Command(tag, AddToEndSingleStrategy::class.java) { action(it) })

    /**
     * OneExecutionStateStrategy runs the command on the views attached now and keeps nothing to
     * replay, so going back or an error doesn't repeat after the screen is recreated.
     */
    private fun once(tag: String, action: (AddCoinView) -> Unit) =
        apply(Command(tag, OneExecutionStateStrategy::class.java) { action(it) })

    /**
     * The submit flag travels in the command together with the rows, so a replay gives the view
     * the same flag.
     */
    override fun showItems(items: List<CoinItem>, submit: Boolean) = keep("showItems") { it.showItems(items, submit) }
    override fun scheduleLayout() = once("scheduleLayout") { it.scheduleLayout() }
    override fun showProgress(show: Boolean) = keep("showProgress") { it.showProgress(show) }
    override fun goBack() = once("goBack") { it.goBack() }
    override fun showError(errorType: ErrorType) = once("showError") { it.showError(errorType) }
}
