/*
 * Handles taps from purchase list rows. Each invoke casts the tapped view and the adapter
 * position, then looks up the purchase at that position in the fragment's adapter. The purchase is
 * forwarded to the fragment's PurchasesPresenter. A position without a purchase is ignored, and a
 * null view throws.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import android.view.View;

import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Item click handler: kinds 0 and 1 open the purchase for editing, kind 2 asks to delete it. */
public final class ItemActionHandler extends Lambda implements Function2 {
    public final int kind;
    /**
     * Held as Object and cast to PurchasesFragment on every call.
     */
    public final Object fragment;

    public ItemActionHandler(int kind, Object fragment) {
        super(2);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object clicked, Object adapterPosition) {
        int kindValue = this.kind;
        if (kindValue == 0) {
            View view = (View) clicked;
            // Adapter positions arrive boxed and are read through Number.intValue.
            int position = ((Number) adapterPosition).intValue();
            // The view is only null-checked; a null view throws even though it is otherwise
            // unused.
            if (view != null) {
                PurchaseListItem.Purchase purchase = PurchasesFragment.getAdapter((PurchasesFragment) this.fragment).getPurchase(position);
                // When getPurchase gives null for this position the tap does nothing, but Unit is
                // still returned.
                if (purchase != null) {
                    ((PurchasesFragment) this.fragment).requirePresenter().editPurchase(purchase);
                }
                return Unit.INSTANCE;
            }
            Intrinsics.throwJavaNpe("<anonymous parameter 0>");
            throw null;
        } else if (kindValue == 1) {
            View view = (View) clicked;
            int position = ((Number) adapterPosition).intValue();
            if (view != null) {
                PurchaseListItem.Purchase purchase = PurchasesFragment.getAdapter((PurchasesFragment) this.fragment).getPurchase(position);
                if (purchase != null) {
                    ((PurchasesFragment) this.fragment).requirePresenter().editPurchase(purchase);
                }
                return Unit.INSTANCE;
            }
            Intrinsics.throwJavaNpe("<anonymous parameter 0>");
            throw null;
        } else if (kindValue == 2) {
            View view = (View) clicked;
            int position = ((Number) adapterPosition).intValue();
            if (view != null) {
                PurchaseListItem.Purchase purchase = PurchasesFragment.getAdapter((PurchasesFragment) this.fragment).getPurchase(position);
                if (purchase != null) {
                    // Confirmation goes through the presenter's view state;
                    // PurchasesFragment.confirmDelete wraps the DeletePurchaseCallback in
                    // DialogChoiceListener, so the callback gets true for yes and false for no.
                    PurchasesPresenter requirePresenter = ((PurchasesFragment) this.fragment).requirePresenter();
                    // Delete is logged as a tap before the dialog appears, so it is counted even
                    // if the user then answers no.
                    requirePresenter.analytics.trackEvent("PurchaseAction", new PurchaseActionParams(requirePresenter, "Delete", "Tap"));
                    ((PurchasesView) requirePresenter.getViewState()).confirmDelete(new DeletePurchaseCallback(requirePresenter, purchase));
                }
                return Unit.INSTANCE;
            }
            Intrinsics.throwJavaNpe("<anonymous parameter 0>");
            throw null;
        } else {
            // Any other kind throws a NullPointerException.
            throw null;
        }
    }
}
