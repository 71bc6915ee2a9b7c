/*
 * Reordering these constants changes each one's ordinal, and so its period.
 */
package app.client.core.model;

/** The period whose volume the exchanges show, by ordinal: 24 hours, 7 days, 30 days. */
public enum ExchangePeriod {
    PERIOD_24H,
    PERIOD_7D,
    PERIOD_30D
}
