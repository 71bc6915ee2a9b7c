/*
 * The constant names are part of the line chart cache keys.
 */
package com.pribevik.cryptonews.data;

/** What a line chart shows over time. */
public enum ChartValue {
    PRICE,
    MARKET_CAP,
    VOLUME_24H
}
