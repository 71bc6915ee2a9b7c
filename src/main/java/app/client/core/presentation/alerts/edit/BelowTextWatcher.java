package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity;

/** Keeps the "below" value grouped by three as it is typed. */
public final class BelowTextWatcher extends GroupingTextWatcher {
    /** Watches the field of that name on the activity's form. */
    public BelowTextWatcher(CoinAlertActivity activity) {
    }
}
