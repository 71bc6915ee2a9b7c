/*
 * Implemented by BasePurchaseActivity. selectedPosition indexes into currencies, and setPrice
 * writes into the form's price field.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase;

import java.util.List;

import moxy.MvpView;

/** What the add and edit purchase presenters show on the purchase form. */
public interface BasePurchaseView extends MvpView {
    void showCurrencies(List<String> currencies, int selectedPosition);

    void setPrice(double price);

    void close();
}
