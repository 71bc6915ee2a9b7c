/*
 * Publishes whether any market-wide alert is active as a hot Boolean stream. Only current
 * subscribers see a value sent by setEnabled.
 */
package app.core.main.presentation.market.global.alerts

import io.reactivex.subjects.PublishSubject

/** Tells the coins page whether any alert on the whole market is active. */
class GlobalAlertsMediator {
    val alerts: PublishSubject<Boolean> = PublishSubject.create()

    fun setEnabled(enabled: Boolean) = alerts.onNext(enabled)
}
