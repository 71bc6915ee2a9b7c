/*
 * Fills the properties of the alert screen's pause event with the coin's slug and the presenter's
 * source. The slug is looked up from the presenter's coinId when the event is invoked, and the
 * presenter is the only thing captured at construction.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The properties of the alert screen's end: the coin and where the screen was opened from. */
public final class ScreenPauseEvent implements Function1<JSONObject, Unit> {
    private final CoinAlertPresenter presenter;

    public ScreenPauseEvent(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        return AlertEvents.put(properties, "Coin", presenter.getCoinSlugById.getSlug(presenter.coinId), "From", presenter.source);
    }
}
