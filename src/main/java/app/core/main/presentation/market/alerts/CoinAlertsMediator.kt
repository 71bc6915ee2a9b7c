/*
 * Relays alert changes between screens through two hot subjects of (coin id, flag) pairs. A
 * subscriber sees only the events sent after it subscribes.
 */
package app.core.main.presentation.market.alerts

import io.reactivex.subjects.PublishSubject

/** Tells the coin lists that a coin's alerts were added or removed, or switched on or off. */
class CoinAlertsMediator {
    /**
     * Each pair is (coinId, whether the coin now has any alert at all); callers push to it
     * directly.
     */
    val hasAlerts: PublishSubject<Pair<Int, Boolean>> = PublishSubject.create()
    val hasActiveAlerts: PublishSubject<Pair<Int, Boolean>> = PublishSubject.create()

    /** Tells the lists whether any of the coin's alerts is switched on. */
    fun setAlertsEnabled(coinId: Int, enabled: Boolean) = hasActiveAlerts.onNext(coinId to enabled)

    /** A coin's alerts were added or removed. */
    fun observeChanges(): io.reactivex.Observable<Pair<Int, Boolean>> = hasAlerts
}
