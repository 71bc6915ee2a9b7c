/*
 * An immutable portfolio_coins row, in which id is the string key that purchases refer to through
 * portfolioCoinId and coinId is the tracked coin.
 */
package app.core.main.data.entity;

/** A row of portfolio_coins: a coin the user tracks in the portfolio. */
public class PortfolioCoin {
    public final String id;
    public final int coinId;
    public final int position;

    public PortfolioCoin(String id, int coinId, int position) {
        this.id = id;
        this.coinId = coinId;
        this.position = position;
    }
}
