package app.core.main.presentation.market.alerts

import io.reactivex.subjects.PublishSubject

/** Tells the coin lists that a coin's alerts were added or removed, or switched on or off. */
class CoinAlertsMediator {
    val hasAlerts: PublishSubject<Pair<Int, Boolean>> = PublishSubject.create()
    val hasActiveAlerts: PublishSubject<Pair<Int, Boolean>> = PublishSubject.create()
}
