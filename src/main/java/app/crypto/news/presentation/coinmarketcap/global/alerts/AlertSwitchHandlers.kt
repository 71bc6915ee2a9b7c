/*
 * Holds the Rx callbacks, and an analytics parameter filler, for switching one global alert on or
 * off. The enable and disable subclasses differ only in the flag they pass, so both directions
 * share the base logic. Each handler keeps a reference to the presenter and acts through its view
 * state, or through its static helpers.
 */
package app.crypto.news.presentation.coinmarketcap.global.alerts

import app.client.core.errors.ErrorType
import app.crypto.news.data.model.global.GlobalAlert
import com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts.GlobalAlertsPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/*
 * The global alerts' enable switch: progress while the request runs; on success the presenter's
 * alert follows the switch, on failure the switch goes back; the event logs the alert.
 */

open class AlertSwitchSubscribeHandler(private val presenter: GlobalAlertsPresenter) : Consumer<Disposable> {
    /**
     * Runs on subscription, before the request goes out, so progress shows even when the request
     * fails at once.
     */
    override fun accept(disposable: Disposable) = presenter.viewState.setProgressVisible(true)
}

/**
 * Used as a finally action, it hides progress whichever way the request ends.
 */
open class AlertSwitchFinallyHandler(private val presenter: GlobalAlertsPresenter) : Action {
    override fun run() = presenter.viewState.setProgressVisible(false)
}

open class AlertSwitchSuccessHandler(private val presenter: GlobalAlertsPresenter, private val alertId: Int, private val enabled: Boolean) : Action {
    /**
     * Runs only after the server has accepted the switch, so the presenter's copy of the alert
     * changes only then.
     */
    override fun run() {
        GlobalAlertsPresenter.setAlertEnabled(presenter, alertId, enabled)
        GlobalAlertsPresenter.refreshEnabledState(presenter)
    }
}

/**
 * Reports the failure and moves the view's switch back.
 */
open class AlertSwitchErrorHandler(private val presenter: GlobalAlertsPresenter, private val alertId: Int, private val enabled: Boolean) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.viewState.showError(ErrorType.of(throwable))
        // The user has already moved the switch, so !enabled puts it back where it was; the
        // presenter's alert was never changed.
        presenter.viewState.setAlertEnabled(alertId, !enabled)
    }
}

/**
 * Fills the event's parameters; the user's premium flag is read when the event is logged.
 */
open class AlertSwitchEventParams(private val alert: GlobalAlert, private val presenter: GlobalAlertsPresenter, private val enabled: Boolean) :
    (MutableMap<String, Any>) -> Unit {
    override fun invoke(params: MutableMap<String, Any>) {
        params["Type"] = "Global"
        params["Alert"] = alert.coin.symbol
        // "On" for an enable and "Off" for a disable, fixed by the subclass.
        params["Value"] = if (enabled) "On" else "Off"
        params["Premium"] = presenter.preferences.isPremium
    }
}

/**
 * Each class below only fixes the flag, true for enable and false for disable, so both directions
 * run the same base code.
 */
class AlertEnableSubscribeHandler(presenter: GlobalAlertsPresenter) : AlertSwitchSubscribeHandler(presenter)
class AlertDisableSubscribeHandler(presenter: GlobalAlertsPresenter) : AlertSwitchSubscribeHandler(presenter)
class AlertEnableFinallyHandler(presenter: GlobalAlertsPresenter) : AlertSwitchFinallyHandler(presenter)
class AlertDisableFinallyHandler(presenter: GlobalAlertsPresenter) : AlertSwitchFinallyHandler(presenter)
class AlertEnableSuccessHandler(presenter: GlobalAlertsPresenter, alertId: Int) : AlertSwitchSuccessHandler(presenter, alertId, true)
class AlertDisableSuccessHandler(presenter: GlobalAlertsPresenter, alertId: Int) : AlertSwitchSuccessHandler(presenter, alertId, false)
class AlertEnableErrorHandler(presenter: GlobalAlertsPresenter, alertId: Int) : AlertSwitchErrorHandler(presenter, alertId, true)
class AlertDisableErrorHandler(presenter: GlobalAlertsPresenter, alertId: Int) : AlertSwitchErrorHandler(presenter, alertId, false)
class AlertEnableEventParams(alert: GlobalAlert, presenter: GlobalAlertsPresenter) : AlertSwitchEventParams(alert, presenter, true)
class AlertDisableEventParams(alert: GlobalAlert, presenter: GlobalAlertsPresenter) : AlertSwitchEventParams(alert, presenter, false)
