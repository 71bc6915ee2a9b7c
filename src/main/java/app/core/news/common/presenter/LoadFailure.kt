/*
 * Two kinds of failure, each keeping the Throwable that caused it.
 */
package app.core.news.common.presenter

/** Why a load failed, as the screen tells it. */
sealed class LoadFailure {
    class Generic(val cause: Throwable) : LoadFailure()
    class NoConnection(val cause: Throwable) : LoadFailure()
}
