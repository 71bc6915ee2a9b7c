/*
 * Each view method is wrapped in a Command named after it and handed to the inherited apply. The
 * Moxy strategy class given with each command decides how the command is kept for attached views
 * and for views that attach later.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.edit;

import java.util.List;

import app.client.core.ui.CommandViewState;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the form's values for views that attach later; the message and close run once. */
public class PurchaseEditViewState extends CommandViewState<PurchaseEditView> implements PurchaseEditView {
    @Override
    public void showCurrencies(List<String> currencies, int selectedPosition) {
        // AddToEndSingleStrategy keeps only the latest command of a name. A view that attaches
        // later gets the last currency list and selection once, not every earlier call.
        apply(new Command<>("showCurrencies", AddToEndSingleStrategy.class, view -> view.showCurrencies(currencies, selectedPosition)));
    }

    @Override
    public void setPrice(double price) {
        apply(new Command<>("setPrice", AddToEndSingleStrategy.class, view -> view.setPrice(price)));
    }

    @Override
    public void setName(String name) {
        apply(new Command<>("setName", AddToEndSingleStrategy.class, view -> view.setName(name)));
    }

    @Override
    public void setQuantity(double quantity) {
        apply(new Command<>("setQuantity", AddToEndSingleStrategy.class, view -> view.setQuantity(quantity)));
    }

    @Override
    public void close() {
        // OneExecutionStateStrategy runs the command on the views attached now and drops it. A
        // view recreated after the form closed does not close again.
        apply(new Command<>("close", OneExecutionStateStrategy.class, PurchaseEditView::close));
    }

    @Override
    public void showChangedMessage() {
        apply(new Command<>("showChangedMessage", OneExecutionStateStrategy.class, PurchaseEditView::showChangedMessage));
    }
}
