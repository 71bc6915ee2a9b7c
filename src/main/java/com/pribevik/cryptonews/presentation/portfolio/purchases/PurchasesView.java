/*
 * The operations the purchases presenter drives on its tab. confirmDelete hands over a callback
 * that receives the user's yes or no as a Boolean.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import java.util.List;

import app.main.core.presentation.list.CoinItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import moxy.MvpView;

/** The purchases tab: the list, the add and edit screens, the delete question. */
public interface PurchasesView extends MvpView {
    void showPurchases(List<? extends CoinItem> items);

    void openAddPurchase(String portfolioCoinId);

    void openEditPurchase(String portfolioCoinId, String purchaseId);

    void confirmDelete(Function1<? super Boolean, Unit> onClick);
}
