/*
 * Reuses AlertActionEvent's properties and only changes the Action label from "Add" to "Edit", so
 * added and edited alerts share one event.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

/** The "AlertAction" event of editing an alert, with the same properties as adding one. */
public final class UpdateAlertEvent extends AlertActionEvent {
    public UpdateAlertEvent(CoinAlertPresenter presenter, String currency, int notifyType, double above, double below) {
        super(presenter, currency, notifyType, above, below, "Edit");
    }
}
