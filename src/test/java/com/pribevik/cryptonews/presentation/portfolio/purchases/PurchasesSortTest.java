/*
 * Checks PurchasesMapper.sort for each PurchasesSortType on three purchases whose values make
 * every expected order distinct. The order is reported as the ids concatenated in list order.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import static org.junit.Assert.assertEquals;

import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem.Purchase;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The orders of the purchases tab: by field either way, stored order for date, dragged positions for the user's. */
public class PurchasesSortTest {
    /**
     * Builds a new list on every call because sort reorders the list it is given in place.
     */
    private static String sorted(PurchasesSortType type) {
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase("1", "binance", 2, 10, 20, -5, 2, "", "", "", ""));
        purchases.add(new Purchase("2", "Atomic", 1, 30, 30, 7, 0, "", "", "", ""));
        purchases.add(new Purchase("3", "Kraken", 3, 5, 15, 1, 1, "", "", "", ""));
        PurchasesMapper.sort(purchases, type);
        StringBuilder ids = new StringBuilder();
        purchases.forEach(p -> ids.append(p.id));
        return ids.toString();
    }

    @Test
    public void eachSortTypeOrdersThePurchases() {
        assertEquals("123", sorted(PurchasesSortType.DATE_ASC));
        assertEquals("321", sorted(PurchasesSortType.DATE_DESC));
        // "213" means Atomic, binance, Kraken, a case-insensitive order. A plain String compare
        // puts uppercase first and would give Atomic, Kraken, binance, which is "231".
        assertEquals("213", sorted(PurchasesSortType.NAME_ASC));
        assertEquals("312", sorted(PurchasesSortType.NAME_DESC));
        assertEquals("312", sorted(PurchasesSortType.QUANTITY_DESC));
        assertEquals("213", sorted(PurchasesSortType.COST_DESC));
        assertEquals("132", sorted(PurchasesSortType.PROFIT_ASC));
        // "231" matches ordering by the seventh constructor argument, which is 2, 0 and 1 for ids
        // 1, 2 and 3.
        assertEquals("231", sorted(PurchasesSortType.USER));
    }
}
