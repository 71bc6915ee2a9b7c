/*
 * A plain holder for one market's data with public mutable fields and no checks, filled field by
 * field.
 */
package app.common.core.domain.model.coins;

/** A market that trades a coin, as the server sends it: the pair, its price and volume, and its page. */
public class CoinExchange {
    public int id;
    public String name;
    public String pair;
    public double price;
    public double volume;
    public String link;
}
