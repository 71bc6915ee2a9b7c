/*
 * Joins the symbol and the amount with no space between them: the amount "12.5" and the symbol "$"
 * give "$12.5".
 */
package app.common.core.util;

/** Writes an amount after its currency's symbol. */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    public static String withCurrencySymbol(String amount, String symbol) {
        return symbol + amount;
    }
}
