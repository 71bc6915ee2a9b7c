/*
 * Two failure kinds, both wrapping the cause; callers pick the display by subclass.
 */
package app.client.core.common.base

/** A failed load: with a message on the whole screen, or only an error row. */
sealed class Failure(val exception: Throwable) {
    class Message(exception: Throwable) : Failure(exception)
    class Empty(exception: Throwable) : Failure(exception)
}
