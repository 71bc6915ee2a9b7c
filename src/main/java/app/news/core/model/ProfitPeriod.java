/*
 * Keep the declared order in step with the period dialog's order when adding a period.
 */
package app.news.core.model;

/**
 * The period of the price change a coin row shows, in the order of the period dialog: 1h, 24h,
 * 7d. The part after the underscore names the server's change column.
 */
public enum ProfitPeriod {
    PERIOD_1H,
    PERIOD_24H,
    PERIOD_7D
}
