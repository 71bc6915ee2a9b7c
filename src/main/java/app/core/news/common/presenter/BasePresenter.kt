/*
 * dispatch is the one way in. Each call is a coroutine started on the main thread, so state is
 * read and written only there and actions are reduced one at a time. Effects then run on IO under
 * the same scope and end with it.
 */
package app.core.news.common.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.MvpView

/**
 * A presenter driven by actions: reduce turns the state and an action into the next state and an
 * optional effect; the state is rendered on the main thread, effects run in the background.
 */
abstract class BasePresenter<S, A, V : MvpView>(initialState: S) : MvpPresenter<V>() {

    /**
     * SupervisorJob keeps one failing effect from cancelling the scope and every later dispatch.
     * Main.immediate runs a dispatch made on the main thread at once rather than posting it.
     */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    var state: S = initialState
        private set

    protected abstract fun reduce(state: S, action: A): Pair<S, (suspend () -> Unit)?>

    protected abstract fun render(state: S)

    fun dispatch(action: A) {
        scope.launch {
            // reduce runs on the main thread and must not block; slow work belongs in the returned
            // effect.
            val (next, effect) = reduce(state, action)
            state = next
            render(next)
            if (effect != null) {
                // Launched inside the scope's coroutine, the effect is a child of the scope, so
                // onDestroy's cancel stops it too.
                launch(Dispatchers.IO) { effect() }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once the scope is cancelled, actions dispatched later never run.
        scope.cancel()
    }

    /** The message of a failed load: no connection, or the server's error. */
    protected fun getErrorMessage(cause: Throwable): Int =
        if (app.client.core.errors.ErrorType.of(cause) == app.client.core.errors.ErrorType.NETWORK) com.cryptonews.R.string.error_network
        else com.cryptonews.R.string.error_server
}
