/*
 * Two totals for the whole market, both in the currency the request named.
 */
package app.core.main.model.coins;

/** The whole market's totals in the requested currency. */
public class GlobalData {
    public double marketCap;
    public double volume24h;
}
