/*
 * Holds buffered broadcast channels. Every screen that opens a subscription gets its own copy of
 * each value sent after that.
 */
package app.news.core.presentation.common.mediator

import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel

/**
 * Carries changes between the news screens: bookmark changes (article id, bookmarked) and counts.
 */
class NewsMediator {
    private val bookmarks = BroadcastChannel<Pair<Int, Boolean>>(Channel.BUFFERED)
    private val counts = BroadcastChannel<Int>(Channel.BUFFERED)

    /**
     * Returns the channel itself, so callers can both subscribe and send. The other accessors only
     * open subscriptions.
     */
    fun bookmarkChannel(): BroadcastChannel<Pair<Int, Boolean>> = bookmarks

    /**
     * Each call opens a fresh subscription that sees only later values; cancel it when done.
     */
    fun countChannel() = counts.openSubscription()

    private val removals = BroadcastChannel<Int>(Channel.BUFFERED)

    /** Articles taken off the lists. */
    fun removedItems() = removals.openSubscription()

    /** A bookmark set or removed on some screen. */
    fun notifyBookmarkChanged(articleId: Int, bookmarked: Boolean) {
        // offer never suspends; it returns false instead of waiting when it cannot take the value.
        bookmarks.offer(articleId to bookmarked)
    }

    private val removed = BroadcastChannel<Int>(Channel.BUFFERED)

    /** Positions of articles that a screen removed from its list. */
    fun removals() = removed.openSubscription()
}
