/*
 * One alert's row: passes the id, both thresholds' labels and values, and the active and locked
 * flags to the shared row type unchanged.
 */
package app.shared.core.ui.list.items;

import com.pribevik.cryptonews.presentation.model.ListItem;

/** The row of one coin alert. */
public class CoinAlertsItemModel extends ListItem.CoinAlert {
    public CoinAlertsItemModel(int alertId, String aboveLabel, String aboveValue, String belowLabel, String belowValue, boolean isActive, boolean locked) {
        super(alertId, aboveLabel, aboveValue, belowLabel, belowValue, isActive, locked);
    }
}
