/*
 * Collects the ids of the given purchases in list order and saves that order through the portfolio
 * interactor, returning the id list. It runs synchronously on whatever thread the caller invokes
 * it.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stores the purchases' order as the list has them. */
public final class SavePurchasesOrderCallable implements Callable<Object> {
    private final PurchasesPresenter presenter;
    private final List<PurchaseListItem.Purchase> purchases;

    public SavePurchasesOrderCallable(PurchasesPresenter presenter, List<PurchaseListItem.Purchase> purchases) {
        this.presenter = presenter;
        this.purchases = purchases;
    }

    @Override
    public Object call() {
        List<String> ids = new ArrayList<>();
        // The sequence saved is exactly the list's order, so purchases a, b, c are stored as [a,
        // b, c]. The caller must pass them in their shown order.
        for (PurchaseListItem.Purchase purchase : purchases) {
            ids.add(purchase.id);
        }
        presenter.portfolioInteractor.savePurchasesOrder(ids);
        return ids;
    }
}
