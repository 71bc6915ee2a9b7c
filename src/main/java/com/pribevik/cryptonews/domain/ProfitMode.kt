/*
 * A plain enum of four constants with no fields or methods.
 */
package com.pribevik.cryptonews.domain

/** The period a portfolio's profit is counted over: the last 1h, 24h, 7d, or since the purchases. */
enum class ProfitMode {
    HOUR,
    DAY,
    WEEK,
    PURCHASE
}
