/*
 * Compares an old and a new purchases list for DiffUtil, so only rows that changed are redrawn,
 * moved, inserted or removed.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem;

import java.util.List;

/** Rows are the same purchase by id, the same sort or add row by kind; contents by their texts. */
public final class PurchasesDiffCallback extends DiffUtil.Callback {
    private final List<?> oldItems;
    private final List<?> newItems;

    public PurchasesDiffCallback(List<?> oldItems, List<?> newItems) {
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
        Object a = oldItems.get(oldPosition);
        Object b = newItems.get(newPosition);
        if (a instanceof PurchaseListItem.Purchase && b instanceof PurchaseListItem.Purchase) {
            // Matching by id keeps a purchase's row when its numbers change, so DiffUtil reports a
            // change rather than a removal and an insertion.
            return ((PurchaseListItem.Purchase) a).id.equals(((PurchaseListItem.Purchase) b).id);
        }
        // Sort and Add rows match by class alone. A Purchase against another kind never matches,
        // since the classes differ.
        return a.getClass() == b.getClass();
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Delegates to the items' equals. For purchases that compares the displayed texts, so a
        // change in raw numbers that prints the same is not redrawn.
        return oldItems.get(oldPosition).equals(newItems.get(newPosition));
    }
}
