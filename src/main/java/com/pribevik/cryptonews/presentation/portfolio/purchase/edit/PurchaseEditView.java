/*
 * Extends the shared purchase form with setters for a stored purchase's name and quantity, and a
 * notice that the change was saved.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.edit;

import com.pribevik.cryptonews.presentation.portfolio.purchase.BasePurchaseView;

/** The purchase form filled with a stored purchase. */
public interface PurchaseEditView extends BasePurchaseView {
    void setName(String name);

    void setQuantity(double quantity);

    void showChangedMessage();
}
