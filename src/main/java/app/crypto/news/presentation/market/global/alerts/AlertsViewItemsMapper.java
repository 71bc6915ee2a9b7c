/*
 * The last step of the alerts list load. Given the locked ids, it rewrites the held item list in
 * place so that matching global alert rows become locked. It returns the alerts paired with that
 * same, now changed, list.
 */
package app.crypto.news.presentation.market.global.alerts;

import com.pribevik.cryptonews.presentation.model.ListItem;

import java.util.List;

import app.crypto.news.data.model.global.GlobalAlert;
import io.reactivex.functions.Function;
import kotlin.Pair;

/** Replaces the rows of the locked alert ids by locked rows and pairs the alerts with the rows. */
public final class AlertsViewItemsMapper implements Function<List<Integer>, Pair<List<GlobalAlert>, List>> {
    private final List<GlobalAlert> alerts;
    private final List items;

    public AlertsViewItemsMapper(List<GlobalAlert> alerts, List items) {
        this.alerts = alerts;
        this.items = items;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Pair<List<GlobalAlert>, List> apply(List<Integer> lockedIds) {
        for (int i = 0; i < items.size(); i++) {
            // Items of other kinds are left in place untouched.
            if (items.get(i) instanceof ListItem.GlobalAlert) {
                ListItem.GlobalAlert row = (ListItem.GlobalAlert) items.get(i);
                // Rows already locked are skipped, so a repeat call creates no new rows; contains
                // scans lockedIds once for each row.
                if (!row.locked && lockedIds.contains(row.id)) {
                    // A copy with locked set to true replaces the row at the same index, and the
                    // caller's list object changes. The other five values carry over.
                    items.set(i, new ListItem.GlobalAlert(row.id, row.title, row.above, row.below, row.isEnabled, true));
                }
            }
        }
        return new Pair<>(alerts, items);
    }
}
