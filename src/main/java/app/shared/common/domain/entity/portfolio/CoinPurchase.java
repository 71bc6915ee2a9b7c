/*
 * Immutable purchase record: every field is final and set once in the constructor without checks,
 * so null strings, negative numbers and any position are kept exactly as given.
 */
package app.shared.common.domain.entity.portfolio;

/** A purchase of a portfolio coin: an amount bought at a price in a currency. */
public class CoinPurchase {
    public final String id;
    public final String name;
    public final double quantity;
    public final double price;
    public final String currency;
    public final int position;

    public CoinPurchase(String id, String name, double quantity, double price, String currency, int position) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.position = position;
    }
}
