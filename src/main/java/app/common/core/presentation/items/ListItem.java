/*
 * Two row kinds share one abstract base so a single list can hold both: one shared Header and, per
 * market, an ExchangeItem whose values are already display strings.
 */
package app.common.core.presentation.items;

/** The rows of a coin's exchanges: the sort header, then one per market. */
public abstract class ListItem {
    public static final class Header extends ListItem {
        /**
         * The header carries no data, so one privately constructed instance serves every list, and
         * a row can be compared to it by reference.
         */
        public static final Header INSTANCE = new Header();

        private Header() {
        }
    }

    public static final class ExchangeItem extends ListItem {
        public final int id;
        public final String name;
        public final String pair;
        public final String amount;
        public final String price;
        public final String volume;
        public final String link;

        public ExchangeItem(int id, String name, String pair, String amount, String price, String volume, String link) {
            this.id = id;
            this.name = name;
            this.pair = pair;
            this.amount = amount;
            this.price = price;
            this.volume = volume;
            this.link = link;
        }
    }
}
