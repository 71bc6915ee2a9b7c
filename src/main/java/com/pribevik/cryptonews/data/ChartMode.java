/*
 * Stored through ChartSettings as the preference's chart type.
 */
package com.pribevik.cryptonews.data;

/** How a coin's chart is drawn: a price line or candles. */
public enum ChartMode {
    LINE,
    CANDLE
}
