/*
 * Passes every list the purchases stream emits straight to the presenter's view state, unchanged
 * and on whatever thread the stream delivers it.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import java.util.List;

import app.main.core.presentation.list.CoinItem;
import io.reactivex.functions.Consumer;

/** Hands each mapped list to the view. */
public final class PurchasesConsumer implements Consumer<List<CoinItem>> {
    private final PurchasesPresenter presenter;

    public PurchasesConsumer(PurchasesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<CoinItem> items) {
        presenter.getViewState().showPurchases(items);
    }
}
