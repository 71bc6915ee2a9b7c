/*
 * An immutable portfolio_purchases row, in which portfolioCoinId holds the id of the PortfolioCoin
 * it belongs to and position orders the purchases. PortfolioInteractor builds it from CoinPurchase
 * values and turns it back into HoldingPurchase and CoinPurchase.
 */
package app.core.main.data.entity;

/** A row of portfolio_purchases: an amount of a portfolio coin bought at a price in a currency. */
public class PortfolioPurchase {
    public final String id;
    public final String name;
    public final double quantity;
    public final double price;
    public final String currency;
    public final int position;
    public final String portfolioCoinId;

    public PortfolioPurchase(String id, String name, double quantity, double price, String currency, int position, String portfolioCoinId) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.position = position;
        this.portfolioCoinId = portfolioCoinId;
    }
}
