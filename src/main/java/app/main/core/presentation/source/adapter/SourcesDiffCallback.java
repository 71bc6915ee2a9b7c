/*
 * Compares two row lists for DiffUtil so the adapter updates only the rows that changed. Both
 * lists are held as given, and every entry is cast to SourceItem.
 */
package app.main.core.presentation.source.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import app.main.core.presentation.list.CoinItem;
import app.main.core.presentation.source.model.item.SourceItem;

/** Rows are the same source by id; their content is the name (with its bold match) and the chosen mark. */
public class SourcesDiffCallback extends DiffUtil.Callback {
    private final List<? extends CoinItem> oldItems;
    private final List<? extends CoinItem> newItems;

    public SourcesDiffCallback(List<? extends CoinItem> oldItems, List<? extends CoinItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return ((SourceItem) oldItems.get(oldPosition)).id == ((SourceItem) newItems.get(newPosition)).id;
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        SourceItem before = (SourceItem) oldItems.get(oldPosition);
        SourceItem after = (SourceItem) newItems.get(newPosition);
        // name is a CharSequence, so Objects.equals uses that object's own equals. A source
        // toggled from chosen to unchosen counts as the same item with changed content, so its row
        // rebinds in place instead of being removed and reinserted.
        return before.selected == after.selected && java.util.Objects.equals(before.name, after.name);
    }
}
