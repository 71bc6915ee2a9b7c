/*
 * Holds the fixed list of fiat codes that prices can be shown in, and maps each code to the text
 * put in front of an amount. Codes with no entry of their own still get text, so any code yields a
 * usable prefix.
 */
package app.core.main.data.repository;

import java.util.Arrays;
import java.util.List;

/**
 * The currencies prices can be shown in and their symbols.
 */
public class CurrenciesRepository {
    /**
     * Arrays.asList gives a fixed-size list, so the codes can't be added or removed through
     * currencyCodes; their order here is the order returned.
     */
    private static final List<String> CODES = Arrays.asList("USD", "EUR", "GBP", "JPY", "RUB");

    /** The fiat currencies; the coins page adds its crypto ones. */
    public List<String> currencyCodes() {
        return CODES;
    }

    /** The sign written before a price, or the code and a space for a currency without one. */
    public String getCurrencySymbol(String code) {
        // A string switch on a null code throws NullPointerException. An unlisted code such as
        // "BTC" gives "BTC ", so the amount doesn't run into the code.
        switch (code) {
            case "USD":
                return "$";
            case "EUR":
                return "\u20ac";
            case "GBP":
                return "\u00a3";
            case "JPY":
                return "\u00a5";
            case "RUB":
                return "\u20bd";
            default:
                return code + " ";
        }
    }
}
