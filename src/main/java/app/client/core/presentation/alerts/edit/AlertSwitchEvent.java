/*
 * Fills the "AlertSwitch" event's properties with the coin's slug, the currency given at
 * construction, and Enabled set to true for every event. The slug is looked up from the
 * presenter's current coinId when the event is invoked.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The "AlertSwitch" event of a new alert, which starts switched on. */
public final class AlertSwitchEvent implements Function1<JSONObject, Unit> {
    private final CoinAlertPresenter presenter;
    private final String currency;

    public AlertSwitchEvent(CoinAlertPresenter presenter, String currency) {
        this.presenter = presenter;
        this.currency = currency;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        return AlertEvents.put(properties, "Coin", presenter.getCoinSlugById.getSlug(presenter.coinId), "Currency", currency, "Enabled", true);
    }
}
