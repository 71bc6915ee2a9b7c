/*
 * The sort orders the exchanges adapter toggles between, as a descending and an ascending value
 * per column.
 */
package app.common.core.presentation.market.exchanges.adapter;

/** The order of a coin's exchanges; NONE is the server's own. */
public enum SortType {
    NONE,
    PRICE_ASC,
    PRICE_DESC,
    VOLUME_ASC,
    VOLUME_DESC,
    NAME_ASC,
    NAME_DESC
}
