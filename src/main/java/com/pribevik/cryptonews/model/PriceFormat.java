/*
 * A plain two-constant enum with no fields or behaviour of its own.
 */
package com.pribevik.cryptonews.model;

/**
 * How coin rows write prices (the coins list mode): SHORT rounds to two decimals, FULL keeps
 * up to eight.
 */
public enum PriceFormat {
    SHORT,
    FULL
}
