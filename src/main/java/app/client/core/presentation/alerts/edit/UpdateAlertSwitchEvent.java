/*
 * Writes the alert's coin slug under "Coin" and false under "Enabled" into the given JSON
 * properties through AlertEvents.put, and can be passed wherever a Kotlin one-argument function is
 * expected.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The "AlertSwitch" event of an edited alert that was not stored and is deleted after the update. */
public final class UpdateAlertSwitchEvent implements Function1<JSONObject, Unit> {
    private final CoinAlertPresenter presenter;

    public UpdateAlertSwitchEvent(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        // The coin id is read from the presenter when invoked rather than at construction, so the
        // slug follows the presenter's current coin.
        return AlertEvents.put(properties, "Coin", presenter.getCoinSlugById.getSlug(presenter.coinId), "Enabled", false);
    }
}
