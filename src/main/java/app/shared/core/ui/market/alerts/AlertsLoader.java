/*
 * An RxJava mapping step that turns a CoinAlert into its id, the form of the locked id list that
 * AlertsPairMapper checks.
 */
package app.shared.core.ui.market.alerts;

import app.shared.core.data.model.alerts.CoinAlert;
import io.reactivex.functions.Function;

/** Maps each locked alert to its id. */
public final class AlertsLoader implements Function<CoinAlert, Integer> {
    public AlertsLoader(Object owner) {
    }

    @Override
    public Integer apply(CoinAlert alert) {
        return alert.id;
    }
}
