/*
 * Shows the mixed list held in the public items list and chooses each row's view type by the
 * item's class. Purchase rows are created and bound through PurchaseItemDelegate. The sort row
 * wires its spinner to onSortSelected, and the add row wires its click to onAdd, once per holder.
 * The adapter never changes items; callers update the list and notify it.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.portfolio.purchases.PurchaseSortSpinner;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType;

import java.util.ArrayList;
import java.util.List;

import app.main.core.presentation.list.CoinItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** The purchases tab's rows: the sort spinner, the purchases, the add row. */
public final class PurchasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; any item that is neither Sort nor Purchase is drawn as ADD.
     */
    private static final int SORT = 0;
    private static final int PURCHASE = 1;
    private static final int ADD = 2;

    /**
     * Public and mutable: after changing it a caller must notify the adapter, or rows and
     * getItemCount fall out of step.
     */
    public final List<CoinItem> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Function1<PurchasesSortType, Unit> onSortSelected;
    private final PurchaseItemDelegate purchaseDelegate;
    private final Function2<View, Integer, ?> onAdd;

    /**
     * The Function types are raw and assigned unchecked. onSortSelected must accept a
     * PurchasesSortType, and the others a view and a position.
     */
    public PurchasesAdapter(LayoutInflater inflater, Function1 onSortSelected, Function2 onClick, Function2 onEdit,
                            Function2 onDelete, Function2 onAdd) {
        this.inflater = inflater;
        this.onSortSelected = onSortSelected;
        this.purchaseDelegate = new PurchaseItemDelegate(inflater, onClick, onEdit, onDelete);
        this.onAdd = onAdd;
    }

    /** The purchase at the position, or null for another row. */
    public PurchaseListItem.Purchase getPurchase(int position) {
        // Out-of-range positions, including NO_POSITION of -1 from a click on a row being removed,
        // give null instead of throwing, as do the sort and add rows.
        Object item = position >= 0 && position < items.size() ? items.get(position) : null;
        return item instanceof PurchaseListItem.Purchase ? (PurchaseListItem.Purchase) item : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return item instanceof PurchaseListItem.Sort ? SORT : item instanceof PurchaseListItem.Purchase ? PURCHASE : ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PURCHASE) {
            return purchaseDelegate.create(parent);
        }
        View view = inflater.inflate(viewType == SORT ? R.layout.item_purchases_sort : R.layout.item_purchases_add, parent, false);
        // Sort and add rows hold no fields, so an anonymous plain ViewHolder is enough.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
        // Listeners are attached at creation, not on each bind, so reused holders keep them.
        if (viewType == SORT) {
            ((PurchaseSortSpinner) view.findViewById(R.id.sortSpinner)).setSortClickListener(onSortSelected);
        } else {
            // The add row also reports its adapter position, read at click time.
            view.setOnClickListener(v -> onAdd.invoke(v, holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Purchase rows take their texts. The sort row only receives the current sort type, and
        // the add row has nothing to bind.
        if (item instanceof PurchaseListItem.Purchase) {
            ((PurchaseItemDelegate.ViewHolder) holder).bind((PurchaseListItem.Purchase) item);
        } else if (item instanceof PurchaseListItem.Sort) {
            ((PurchaseSortSpinner) holder.itemView.findViewById(R.id.sortSpinner)).setSortType(((PurchaseListItem.Sort) item).sortType);
        }
    }
}
