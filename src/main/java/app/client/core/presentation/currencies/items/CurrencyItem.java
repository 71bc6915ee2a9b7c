/*
 * Holds one currency code; toString returns that code unchanged, null included.
 */
package app.client.core.presentation.currencies.items;

/** One currency of a chooser; the spinner shows its code. */
public final class CurrencyItem {
    public final String code;

    public CurrencyItem(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
