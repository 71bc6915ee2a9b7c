/*
 * Immutable alert record, built either by the eight-argument constructor or the full one, or by
 * copy from another alert. Serializable lets instances go through Java serialization. isPersisted
 * has an initializer and is final, so it is true for every instance.
 */
package app.shared.core.data.model.alerts;

import java.io.Serializable;

/** A price alert on one coin: notify above and / or below a price in a currency. */
public final class CoinAlert implements Serializable {
    public final int id;
    public final boolean enabled;
    public final String currencyId;
    /** Place among the coin's alerts, from 0. */
    public final int position;
    public final double priceAbove;
    public final double priceBelow;
    public final String coinSymbol;
    public final int coinId;
    /** 1: notify once, 0: every time the price crosses. */
    public final int notifyType;
    /** Alerts come from the server, so they are stored there. */
    public final boolean isPersisted = true;

    public CoinAlert(int id, boolean enabled, String currencyId, int position, double priceAbove, double priceBelow, String coinSymbol, int coinId) {
        // notifyType defaults to 0, which the field's comment reads as notifying every time.
        this(id, enabled, currencyId, position, priceAbove, priceBelow, coinSymbol, coinId, 0);
    }

    public CoinAlert(int id, boolean enabled, String currencyId, int position, double priceAbove, double priceBelow, String coinSymbol, int coinId, int notifyType) {
        this.id = id;
        this.enabled = enabled;
        this.currencyId = currencyId;
        this.position = position;
        this.priceAbove = priceAbove;
        this.priceBelow = priceBelow;
        this.coinSymbol = coinSymbol;
        this.coinId = coinId;
        this.notifyType = notifyType;
    }

    /** A copy with the fields whose bit in mask is clear replaced by the given values. */
    public static CoinAlert copy(CoinAlert a, int id, boolean enabled, String currencyId, int position, double priceAbove, double priceBelow, String coinSymbol, int coinId, int mask) {
        // A set bit keeps a's value and a clear bit takes the argument. For example, mask 48 (16
        // plus 32) keeps a's priceAbove and priceBelow, mask 0 takes every argument, and mask 255
        // returns an equal copy of a. notifyType always comes from a, whatever the mask.
        return new CoinAlert((mask & 1) != 0 ? a.id : id, (mask & 2) != 0 ? a.enabled : enabled, (mask & 4) != 0 ? a.currencyId : currencyId,
                (mask & 8) != 0 ? a.position : position, (mask & 16) != 0 ? a.priceAbove : priceAbove, (mask & 32) != 0 ? a.priceBelow : priceBelow,
                (mask & 64) != 0 ? a.coinSymbol : coinSymbol, (mask & 128) != 0 ? a.coinId : coinId, a.notifyType);
    }
}
