/*
 * Immutable row data. id ties the row to its source for diffing and toggling, name may carry
 * styling, and selected drives the checkbox.
 */
package app.main.core.presentation.source.model.item;

import app.main.core.presentation.list.CoinItem;

/** A news source as the sources screen lists it: its name (the match in bold) and whether it is chosen. */
public class SourceItem extends CoinItem {
    public final int id;
    public final CharSequence name;
    public final boolean selected;

    public SourceItem(int id, CharSequence name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
}
