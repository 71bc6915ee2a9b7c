/*
 * Builds the purchase rows for PurchasesAdapter: create inflates a row and wires its three
 * handlers once per holder, and bind only sets text. Every handler receives the clicked view and
 * the holder's adapter position. Handlers must look up the item themselves, for instance with
 * PurchasesAdapter.getPurchase.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem;

import kotlin.jvm.functions.Function2;

/** The purchase rows: name, amount, price, cost and profit, with edit and delete; a tap edits. */
public final class PurchaseItemDelegate {
    private final LayoutInflater inflater;
    private final Function2<View, Integer, ?> onClick;
    private final Function2<View, Integer, ?> onEdit;
    private final Function2<View, Integer, ?> onDelete;

    public PurchaseItemDelegate(LayoutInflater inflater, Function2<View, Integer, ?> onClick,
                                Function2<View, Integer, ?> onEdit, Function2<View, Integer, ?> onDelete) {
        this.inflater = inflater;
        this.onClick = onClick;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
    }

    public ViewHolder create(ViewGroup parent) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_purchase, parent, false));
        // The position is read at click time, not when the listener is set, so a reused or moved
        // holder reports its current row. During removal it can be RecyclerView's NO_POSITION, -1.
        holder.itemView.setOnClickListener(v -> onClick.invoke(v, holder.getAdapterPosition()));
        // Edit and delete are separate listeners on child views, so tapping them does not also
        // fire the row's onClick.
        holder.itemView.findViewById(R.id.editButton).setOnClickListener(v -> onEdit.invoke(v, holder.getAdapterPosition()));
        holder.itemView.findViewById(R.id.deleteButton).setOnClickListener(v -> onDelete.invoke(v, holder.getAdapterPosition()));
        return holder;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView quantity;
        private final TextView price;
        private final TextView cost;
        private final TextView profit;

        ViewHolder(View view) {
            super(view);
            // The five text views are looked up once per holder, so bind never searches the view
            // tree.
            name = view.findViewById(R.id.nameTextView);
            quantity = view.findViewById(R.id.quantityTextView);
            price = view.findViewById(R.id.priceTextView);
            cost = view.findViewById(R.id.costTextView);
            profit = view.findViewById(R.id.profitTextView);
        }

        void bind(PurchaseListItem.Purchase item) {
            name.setText(item.name);
            quantity.setText(item.quantityText);
            price.setText(item.priceText);
            cost.setText(item.costText);
            // profitText is a CharSequence, so the colour span set by PurchasesMapper reaches the
            // TextView.
            profit.setText(item.profitText);
        }
    }
}
