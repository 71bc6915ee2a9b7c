/*
 * An immutable holder of values that are already written out as text, so the screen only sets them
 * and does no formatting of its own. Only profitMode stays typed.
 */
package app.common.core.presentation.portfolio.details.model;

import com.pribevik.cryptonews.domain.ProfitMode;

/** What the portfolio coin's profile shows: the holding's figures and the coin's market data, written out. */
public final class CoinDetails {
    public final ProfitMode profitMode;
    public final String logoUrl;
    public final String symbol;
    public final String name;
    public final String quantity;
    public final String balance;
    /**
     * A CharSequence rather than a String, so the profit text can carry styled spans.
     */
    public final CharSequence profit;
    public final String avgPrice;
    public final String currentPrice;
    public final String marketCap;
    public final String volume;
    public final String lastUpdate;
    public final String description;

    /**
     * Every argument is positional and eleven of them are Strings, so a swapped pair still
     * compiles; callers must keep the order of the fields.
     */
    public CoinDetails(ProfitMode profitMode, String logoUrl, String symbol, String name, String quantity, String balance,
            CharSequence profit, String avgPrice, String currentPrice, String marketCap, String volume, String lastUpdate,
            String description) {
        this.profitMode = profitMode;
        this.logoUrl = logoUrl;
        this.symbol = symbol;
        this.name = name;
        this.quantity = quantity;
        this.balance = balance;
        this.profit = profit;
        this.avgPrice = avgPrice;
        this.currentPrice = currentPrice;
        this.marketCap = marketCap;
        this.volume = volume;
        this.lastUpdate = lastUpdate;
        this.description = description;
    }
}
