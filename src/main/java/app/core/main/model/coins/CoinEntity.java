/*
 * Plain mutable holder of one coin's fields as the server sends them. Money fields are in the
 * currency named in the request.
 */
package app.core.main.model.coins;

/**
 * A coin as the server sends it, with its price in the requested currency.
 */
public class CoinEntity {
    /**
     * The key that list rows, quotes, alerts and getCoin requests all use for this coin.
     */
    public int id;
    public String slug;
    public String name;
    public String symbol;
    public String image;
    public int rank;
    public double price;
    public double marketCap;
    public double volume24h;
    public double percentChange1h;
    /**
     * The changes are percentages, not fractions: CoinMapper prints 2.5 as "+2.50%".
     */
    public double percentChange24h;
    public double percentChange7d;
    // the coin screen's profile: coins/{id} alone sends these
    public double priceBtc;
    public double availableSupply;
    public double totalSupply;
    public double maxSupply;
    public String description;

    /** The logo's address, as the portfolio's lists read it. */
    public String getImageUrl() {
        return image;
    }
}
