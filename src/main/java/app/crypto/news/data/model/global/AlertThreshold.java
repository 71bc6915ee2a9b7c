/*
 * A serializable holder of one market figure for global alerts. Its id and symbol are public,
 * while its type and value are read through getters.
 */
package app.crypto.news.data.model.global;

import java.io.Serializable;

/** A figure of the whole market that a global alert watches: its name, "price" or "percent", and its value now. */
public final class AlertThreshold implements Serializable {
    /**
     * GlobalAlertsInteractor sends id as parameterId, and the enable and disable events log symbol
     * as the alert.
     */
    public final int id;
    public final String symbol;
    private final String type;
    private final double value;

    public AlertThreshold(int id, String symbol, String type, double value) {
        this.id = id;
        this.symbol = symbol;
        this.type = type;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public double getValue() {
        return value;
    }
}
