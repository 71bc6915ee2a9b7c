/*
 * A closed set of row kinds, so a when over ListItem must cover each kind. Row text arrives
 * already formatted, so drawing a row does no number formatting.
 */
package app.core.main.presentation.list

/**
 * Rows of the coin lists (the coins page and coin search).
 */
sealed class ListItem {

    /**
     * CoinMapper builds these rows: price already starts with the currency sign, change carries
     * its sign and percent, and fixed marks a pinned coin.
     */
    data class Coin(
        @JvmField val id: Int,
        @JvmField val slug: String,
        @JvmField val name: String,
        @JvmField val symbol: String,
        val image: String,
        val price: String,
        val change: String,
        val changePositive: Boolean,
        val fixed: Boolean,
        @JvmField val hasAlert: Boolean,
        val alertActive: Boolean,
        val inPortfolio: Boolean
    ) : ListItem()

    /** Ends the pinned coins above the first page. */
    object Separator : ListItem()

    object TopCoins : ListItem()

    object Favorites : ListItem()

    /**
     * The market header row; its totals are ready-made strings, and hasAlerts drives the header's
     * alert mark.
     */
    data class Global(val marketCap: String, val volume24h: String, val hasAlerts: Boolean) : ListItem()
}
