/*
 * An ArrayAdapter over sort types in which both the closed row and the drop-down rows replace
 * ArrayAdapter's default text with title. The closed row titles the stored sortType whatever its
 * position, while each drop-down row titles its own item.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType;

import java.util.List;

/** The sort choices: the closed spinner shows the sort in force, the list each choice with its direction. */
public final class PurchaseSortAdapter extends ArrayAdapter<PurchasesSortType> {
    /**
     * Starts as DATE_ASC until setSortType is called; only getView reads it, so the closed row
     * changes only after the next redraw.
     */
    private PurchasesSortType sortType = PurchasesSortType.DATE_ASC;

    public PurchaseSortAdapter(Context context, int resource, List<PurchasesSortType> items) {
        super(context, resource, items);
    }

    public PurchasesSortType getSortType() {
        return sortType;
    }

    public void setSortType(PurchasesSortType sortType) {
        this.sortType = sortType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while the row resource is a plain TextView, as ArrayAdapter inflates
        // it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(title(sortType));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(title(getItem(position)));
        return view;
    }

    private String title(PurchasesSortType type) {
        // The arrow is passed as the title's format argument. Anything but "ASC" gets the down
        // arrow, so USER, whose direction is empty, shows ↓.
        return getContext().getString(type.getTitle(), type.getDirection().equals("ASC") ? "↑" : "↓");
    }
}
