/*
 * ExchangeMapper passes SHORT to NumberFormatter as its shorten flag, and FULL otherwise.
 */
package app.shared.core.domain;

/** How amounts are written: in full, or shortened to thousands, millions and billions. */
public enum DisplayFormat {
    FULL,
    SHORT
}
