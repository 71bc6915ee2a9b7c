/*
 * Base type of the exchange list rows, with one row kind: an exchange's numeric id, name, logo URL
 * and volume, all fixed when the row is built.
 */
package app.shared.core.presentation.items;

/** A row of the exchange lists. */
public abstract class ListItem {

    public static final class ExchangeItem extends ListItem {
        public final int exchangeId;
        public final String name;
        public final String logoUrl;
        public final String volume;

        public ExchangeItem(int exchangeId, String name, String logoUrl, String volume) {
            this.exchangeId = exchangeId;
            this.name = name;
            this.logoUrl = logoUrl;
            this.volume = volume;
        }
    }
}
