/*
 * The purchase form plus the message shown after a new purchase is saved.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import com.pribevik.cryptonews.presentation.portfolio.purchase.BasePurchaseView;

public interface AddPurchaseView extends BasePurchaseView {
    void showPurchaseAddedMessage();
}
