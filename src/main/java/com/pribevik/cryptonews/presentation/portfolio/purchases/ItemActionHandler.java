package com.pribevik.cryptonews.presentation.portfolio.purchases;

import android.view.View;

import app.mobile.news.presentation.portfolio.purchases.DeletePurchaseCallback;
import app.mobile.news.presentation.portfolio.purchases.PurchaseActionParams;
import app.mobile.news.presentation.portfolio.purchases.PurchasesView;
import app.mobile.news.presentation.portfolio.purchases.model.PurchaseListItem;

import m0.l;
import m0.s.b.p;
import m0.s.c.i;
import m0.s.c.j;

/** Item click handler: kinds 0 and 1 open the purchase for editing, kind 2 asks to delete it. */
public final class ItemActionHandler extends j implements p {
    public final int kind;
    public final Object fragment;

    public ItemActionHandler(int kind, Object fragment) {
        super(2);
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * The first argument is the clicked view, which must be non-null although it is unused, and
     * the second is the adapter position. A position that getPurchase maps to null is ignored. Any
     * other kind throws.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        int kindValue = this.kind;
        if (kindValue == 0) {
            View view = (View) o;
            int intValue = ((Number) o1).intValue();
            if (view != null) {
                PurchaseListItem.Purchase purchase = PurchasesFragment.getAdapter((PurchasesFragment) this.fragment).getPurchase(intValue);
                if (purchase != null) {
                    ((PurchasesFragment) this.fragment).requirePresenter().editPurchase(purchase);
                }
                return l.a;
            }
            i.a("<anonymous parameter 0>");
            throw null;
        } else if (kindValue == 1) {
            View view = (View) o;
            int intValue = ((Number) o1).intValue();
            if (view != null) {
                PurchaseListItem.Purchase purchase = PurchasesFragment.getAdapter((PurchasesFragment) this.fragment).getPurchase(intValue);
                if (purchase != null) {
                    ((PurchasesFragment) this.fragment).requirePresenter().editPurchase(purchase);
                }
                return l.a;
            }
            i.a("<anonymous parameter 0>");
            throw null;
        } else if (kindValue == 2) {
            View view = (View) o;
            int intValue = ((Number) o1).intValue();
            if (view != null) {
                PurchaseListItem.Purchase purchase = PurchasesFragment.getAdapter((PurchasesFragment) this.fragment).getPurchase(intValue);
                if (purchase != null) {
                    // The Delete tap is tracked before confirmation is asked. The actual removal
                    // goes through DeletePurchaseCallback once the user answers.
                    PurchasesPresenter requirePresenter = ((PurchasesFragment) this.fragment).requirePresenter();
                    requirePresenter.analytics.trackEvent("PurchaseAction", new PurchaseActionParams(requirePresenter, "Delete", "Tap"));
                    ((PurchasesView) requirePresenter.getViewState()).confirmDelete(new DeletePurchaseCallback(requirePresenter, purchase));
                }
                return l.a;
            }
            i.a("<anonymous parameter 0>");
            throw null;
        } else {
            throw null;
        }
    }
}
