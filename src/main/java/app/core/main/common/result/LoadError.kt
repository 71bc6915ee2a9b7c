/*
 * cause returns the Throwable of either case, so callers that only log or show it need no when of
 * their own.
 */
package app.core.main.common.result

/** A failed coins page: the first page fails the screen, later ones only the paging. */
sealed class LoadError {
    data class Initial(val throwable: Throwable) : LoadError()
    data class Paging(val throwable: Throwable) : LoadError()

    val cause: Throwable
        get() = when (this) {
            is Initial -> throwable
            is Paging -> throwable
        }
}
