/*
 * Acts as the purchases view for the presenter: each call becomes a Command named after the method
 * and goes to the inherited apply. The Moxy strategy class given with each command decides whether
 * it is kept or dropped after running.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import java.util.List;

import app.client.core.ui.CommandViewState;
import app.main.core.presentation.list.CoinItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the list for views that attach later; the screens and the question run once. */
public class PurchasesView$$State extends CommandViewState<PurchasesView> implements PurchasesView {
    @Override
    public void showPurchases(List<? extends CoinItem> items) {
        // AddToEndSingleStrategy keeps only the latest list, so a recreated view gets the current
        // list once, not every past emission.
        apply(new Command<>("showPurchases", AddToEndSingleStrategy.class, view -> view.showPurchases(items)));
    }

    @Override
    public void openAddPurchase(String portfolioCoinId) {
        // Opening a screen runs once, so a view recreated afterwards does not open it again.
        apply(new Command<>("openAddPurchase", OneExecutionStateStrategy.class, view -> view.openAddPurchase(portfolioCoinId)));
    }

    @Override
    public void openEditPurchase(String portfolioCoinId, String purchaseId) {
        apply(new Command<>("openEditPurchase", OneExecutionStateStrategy.class, view -> view.openEditPurchase(portfolioCoinId, purchaseId)));
    }

    @Override
    public void confirmDelete(Function1<? super Boolean, Unit> onClick) {
        // The question runs once. A view recreated after it was shown is not asked again, and the
        // command keeps no hold on the callback afterwards.
        apply(new Command<>("confirmDelete", OneExecutionStateStrategy.class, view -> view.confirmDelete(onClick)));
    }
}
