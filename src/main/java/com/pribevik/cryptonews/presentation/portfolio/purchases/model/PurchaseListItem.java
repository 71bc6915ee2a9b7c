/*
 * Row models for the purchases list, each a CoinItem, with equals written for diffing. Sort
 * compares by its sort type, Add by kind, and Purchase by id and the texts it shows.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases.model;

import app.main.core.presentation.list.CoinItem;

/** The purchases list: the sort row, the purchases, then the add row. */
public abstract class PurchaseListItem extends CoinItem {

    /**
     * The sort row. Two are equal when they carry the same sort type, so only a change of sort
     * marks it changed.
     */
    public static final class Sort extends PurchaseListItem {
        public final PurchasesSortType sortType;

        public Sort(PurchasesSortType sortType) {
            this.sortType = sortType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Sort && ((Sort) o).sortType == sortType;
        }

        @Override
        public int hashCode() {
            return sortType.hashCode();
        }
    }

    /**
     * The add row carries no data. Every Add equals every other, so a diff never marks it changed.
     */
    public static final class Add extends PurchaseListItem {
        @Override
        public boolean equals(Object o) {
            return o instanceof Add;
        }

        @Override
        public int hashCode() {
            // A constant hash agrees with equals, since all Add rows are equal.
            return 1;
        }
    }

    /** A purchase with its cost, value now and profit in the purchase's currency. */
    public static final class Purchase extends PurchaseListItem {
        public final String id;
        public final String name;
        public final double quantity;
        public final double price;
        public final double cost;
        public final double profit;
        /**
         * The stored list position, used by the USER sort.
         */
        public final int position;
        public final String quantityText;
        public final String priceText;
        public final String costText;
        /**
         * A CharSequence so a colour span can travel with the text.
         */
        public final CharSequence profitText;

        public Purchase(String id, String name, double quantity, double price, double cost, double profit, int position,
                        String quantityText, String priceText, String costText, CharSequence profitText) {
            this.id = id;
            this.name = name;
            this.quantity = quantity;
            this.price = price;
            this.cost = cost;
            this.profit = profit;
            this.position = position;
            this.quantityText = quantityText;
            this.priceText = priceText;
            this.costText = costText;
            this.profitText = profitText;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Purchase)) {
                return false;
            }
            Purchase p = (Purchase) o;
            // Raw numbers and position are left out, so rows that print the same compare equal.
            // profitText compares by its characters only, so its colour is not compared.
            return id.equals(p.id) && name.equals(p.name) && quantityText.equals(p.quantityText) && priceText.equals(p.priceText)
                    && costText.equals(p.costText) && profitText.toString().equals(p.profitText.toString());
        }

        @Override
        public int hashCode() {
            // Hashing by id alone agrees with equals, which always requires equal ids.
            return id.hashCode();
        }
    }
}
