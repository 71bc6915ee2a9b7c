/*
 * The constant names appear in chart cache keys, e.g. "candle 42 PERIOD_7D".
 */
package com.pribevik.cryptonews.data;

/** The time a chart covers, in the order the chart event names them: all, 6m, 30d, 7d, 24h, 1h. */
public enum ChartPeriod {
    PERIOD_ALL,
    PERIOD_120D,
    PERIOD_30D,
    PERIOD_7D,
    PERIOD_24H,
    PERIOD_1H
}
