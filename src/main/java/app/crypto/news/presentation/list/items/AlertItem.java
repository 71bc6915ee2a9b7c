/*
 * Gives ListItem.GlobalAlert a type in this package. The constructor passes all six values through
 * unchanged.
 */
package app.crypto.news.presentation.list.items;

import com.pribevik.cryptonews.presentation.model.ListItem;

/** The row of one global alert. */
public class AlertItem extends ListItem.GlobalAlert {
    public AlertItem(int id, String title, String above, String below, boolean isEnabled, boolean locked) {
        super(id, title, above, below, isEnabled, locked);
    }
}
