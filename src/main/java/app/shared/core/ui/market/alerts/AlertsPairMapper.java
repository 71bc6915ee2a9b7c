/*
 * Marks alert rows as locked for the ids it receives, then hands back the alerts with the changed
 * rows as a Kotlin Pair.
 */
package app.shared.core.ui.market.alerts;

import com.pribevik.cryptonews.presentation.model.ListItem;

import java.util.List;

import io.reactivex.functions.Function;
import kotlin.Pair;

/** Replaces the rows of the locked alert ids by locked rows and pairs the alerts with the rows. */
public final class AlertsPairMapper implements Function<List<Integer>, Pair<List<?>, List<Object>>> {
    private final List<?> alerts;
    private final List<Object> items;

    public AlertsPairMapper(List<?> alerts, List<Object> items) {
        this.alerts = alerts;
        this.items = items;
    }

    @Override
    public Pair<List<?>, List<Object>> apply(List<Integer> lockedIds) {
        // Changes the given items list in place and returns that same list, so the list must
        // support set. With rows [header, alert 5, alert 7] and ids [7], only alert 7's row
        // becomes a locked copy.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ListItem.CoinAlert) {
                ListItem.CoinAlert row = (ListItem.CoinAlert) items.get(i);
                if (!row.locked && lockedIds.contains(row.alertId)) {
                    items.set(i, new ListItem.CoinAlert(row.alertId, row.aboveLabel, row.aboveValue, row.belowLabel, row.belowValue, row.isActive, true));
                }
            }
        }
        return new Pair<>(alerts, items);
    }
}
