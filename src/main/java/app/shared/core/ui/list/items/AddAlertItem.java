/*
 * Reuses the no alerts row type with its own text resource id.
 */
package app.shared.core.ui.list.items;

import com.pribevik.cryptonews.presentation.model.ListItem;

/** The "add alert" row below the alerts. */
public class AddAlertItem extends ListItem.NoAlertsItem {
    public AddAlertItem(int textRes) {
        super(textRes);
    }
}
