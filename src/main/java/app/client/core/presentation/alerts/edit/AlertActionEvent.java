/*
 * Fills the properties of an "AlertAction" analytics event when invoked with the event's JSON
 * object. The thresholds, currency and notify type are fixed at construction. The coin slug and
 * the source are read from the presenter at invoke time. The public constructor labels the action
 * "Add", and subclasses pass their own label through the protected one.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The "AlertAction" event of adding an alert: the coin, currency, notify type, thresholds and where the screen was opened from. */
public class AlertActionEvent implements Function1<JSONObject, Unit> {
    private final CoinAlertPresenter presenter;
    private final String currency;
    private final int notifyType;
    private final double above;
    private final double below;
    private final String action;

    public AlertActionEvent(CoinAlertPresenter presenter, String currency, int notifyType, double above, double below) {
        this(presenter, currency, notifyType, above, below, "Add");
    }

    protected AlertActionEvent(CoinAlertPresenter presenter, String currency, int notifyType, double above, double below, String action) {
        this.action = action;
        this.presenter = presenter;
        this.currency = currency;
        this.notifyType = notifyType;
        this.above = above;
        this.below = below;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        // notifyType 1 writes "Once", and any other value, such as 0 or 2, writes "Always".
        return AlertEvents.put(properties, "Action", action, "Coin", presenter.getCoinSlugById.getSlug(presenter.coinId), "Currency", currency,
                "Type", notifyType == 1 ? "Once" : "Always", "Above", above, "Below", below, "From", presenter.source);
    }
}
