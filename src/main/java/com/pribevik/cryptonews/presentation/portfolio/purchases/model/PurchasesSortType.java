/*
 * The sort choices for a coin's purchases. Each maps to a title string resource and to a direction
 * taken from its own constant name.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases.model;

import com.cryptonews.R;

/** The orders of a coin's purchases; USER is the order the user dragged them into. */
public enum PurchasesSortType {
    DATE_ASC, DATE_DESC, NAME_ASC, NAME_DESC, QUANTITY_ASC, QUANTITY_DESC, PRICE_ASC, PRICE_DESC,
    COST_ASC, COST_DESC, PROFIT_ASC, PROFIT_DESC, USER;

    /** "ASC", "DESC", or "" for USER. */
    public String getDirection() {
        // Takes the suffix after the last underscore: PRICE_DESC gives "DESC". USER has no
        // underscore, so without the check it would yield "USER" itself.
        return this == USER ? "" : name().substring(name().lastIndexOf('_') + 1);
    }

    public int getTitle() {
        switch (this) {
            case DATE_ASC: case DATE_DESC: return R.string.portfolio_sort_date;
            case NAME_ASC: case NAME_DESC: return R.string.portfolio_sort_name;
            case QUANTITY_ASC: case QUANTITY_DESC: return R.string.portfolio_sort_quantity;
            case PRICE_ASC: case PRICE_DESC: return R.string.portfolio_sort_price;
            case COST_ASC: case COST_DESC: return R.string.portfolio_sort_cost;
            case PROFIT_ASC: case PROFIT_DESC: return R.string.portfolio_sort_profit;
            // USER is the only constant that reaches the default branch.
            default: return R.string.portfolio_sort_user;
        }
    }
}
