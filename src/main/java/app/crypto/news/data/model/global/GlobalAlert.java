/*
 * An immutable, serializable global alert. copy rebuilds an alert, taking each field from the
 * original or from the arguments according to a bit mask, so a caller can change a few fields and
 * keep the rest. GlobalAlertsInteractor turns an alert into a request body and uses its id to
 * choose between create and update.
 */
package app.crypto.news.data.model.global;

import java.io.Serializable;

/** An alert on a figure of the whole market (coin): notify above and / or below a value, or on a change in percent. */
public final class GlobalAlert implements Serializable {
    /**
     * An id of 0 means the server doesn't have the alert yet: saveAlert creates it in that case
     * and updates it otherwise.
     */
    private final int id;
    private final boolean enabled;
    /**
     * The market figure watched; only its id is sent to the server.
     */
    public final AlertThreshold coin;
    public final double valueAbove;
    public final double valueBelow;
    private final double percentAbove;
    private final double percentBelow;
    /** Place among the user's global alerts, from 0. */
    public final int position;
    public final String currency;

    public GlobalAlert(int id, boolean enabled, AlertThreshold coin, double valueAbove, double valueBelow, double percentAbove, double percentBelow, int position, String currency) {
        this.id = id;
        this.enabled = enabled;
        this.coin = coin;
        this.valueAbove = valueAbove;
        this.valueBelow = valueBelow;
        this.percentAbove = percentAbove;
        this.percentBelow = percentBelow;
        this.position = position;
        this.currency = currency;
    }

    public int getId() {
        return id;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public double getPercentAbove() {
        return percentAbove;
    }

    public double getPercentBelow() {
        return percentBelow;
    }

    /** A copy with the fields whose bit in mask is clear replaced by the given values. */
    public static GlobalAlert copy(GlobalAlert a, int id, boolean enabled, AlertThreshold coin, double valueAbove, double valueBelow, double percentAbove, double percentBelow, int position, String currency, int mask) {
        // The bits 1, 2, 4 up to 256 follow the constructor's order from id to currency, and a set
        // bit keeps the original's field. Mask 510 keeps everything but the id, and mask 0 takes
        // every argument.
        return new GlobalAlert((mask & 1) != 0 ? a.id : id, (mask & 2) != 0 ? a.enabled : enabled, (mask & 4) != 0 ? a.coin : coin,
                (mask & 8) != 0 ? a.valueAbove : valueAbove, (mask & 16) != 0 ? a.valueBelow : valueBelow, (mask & 32) != 0 ? a.percentAbove : percentAbove,
                (mask & 64) != 0 ? a.percentBelow : percentBelow, (mask & 128) != 0 ? a.position : position, (mask & 256) != 0 ? a.currency : currency);
    }
}
