/*
 * Turns the add-purchase view calls into Moxy commands that are replayed to a view when it
 * attaches. The currency list and price are kept, the latest of each. close and the message use
 * the one-execution strategy, so they run once and are not replayed to a recreated screen.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import java.util.List;

import app.client.core.ui.CommandViewState;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the currency list and the price for views that attach later; the message and close run once. */
public class AddPurchaseView$$State extends CommandViewState<AddPurchaseView> implements AddPurchaseView {
    @Override
    public void showCurrencies(List<String> currencies, int selectedPosition) {
        // selectedPosition is kept with the list, so a reattached spinner returns to the same
        // choice.
        apply(new Command<>("showCurrencies", AddToEndSingleStrategy.class, view -> view.showCurrencies(currencies, selectedPosition)));
    }

    @Override
    public void setPrice(double price) {
        apply(new Command<>("setPrice", AddToEndSingleStrategy.class, view -> view.setPrice(price)));
    }

    @Override
    public void close() {
        apply(new Command<>("close", OneExecutionStateStrategy.class, AddPurchaseView::close));
    }

    @Override
    public void showPurchaseAddedMessage() {
        apply(new Command<>("showPurchaseAddedMessage", OneExecutionStateStrategy.class, AddPurchaseView::showPurchaseAddedMessage));
    }
}
