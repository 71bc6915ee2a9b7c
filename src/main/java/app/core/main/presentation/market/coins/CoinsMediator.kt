/*
 * Shares pin changes through one hot subject; a list sees only the events sent after it
 * subscribes.
 */
package app.core.main.presentation.market.coins

import io.reactivex.subjects.PublishSubject

/** Tells the coin lists that a coin was pinned (true) or unpinned on another screen. */
class CoinsMediator {
    val coinPinned: PublishSubject<Pair<Int, Boolean>> = PublishSubject.create()
}
