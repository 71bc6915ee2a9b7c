/*
 * Names each sort order as KEY_DIRECTION, so direction and reversed() work by splitting the enum
 * name rather than by looking up a table.
 */
package app.news.core.ui.market.coins

import com.cryptonews.R

/**
 * Sort orders of the coins list: a key (market cap rank, price, volume, change) and a direction.
 */
enum class SortType {
    /**
     * Entries must come in KEY_ASC and KEY_DESC pairs. reversed() rebuilds the opposite name, for
     * example PRICE_ASC becomes PRICE plus _DESC, giving PRICE_DESC. valueOf throws
     * IllegalArgumentException for a name that doesn't exist.
     */
    RANK_ASC,
    RANK_DESC,
    PRICE_ASC,
    PRICE_DESC,
    VOLUME_ASC,
    VOLUME_DESC,
    PROFIT_ASC,
    PROFIT_DESC;

    /** "ASC" or "DESC". */
    val direction: String
        get() = name.substringAfterLast('_')

    /** The same key in the other direction. */
    fun reversed(): SortType =
        valueOf(name.substringBeforeLast('_') + if (direction == "ASC") "_DESC" else "_ASC")
}

/** The sort key's title; it holds a " %s" slot. */
fun SortType.getTitle(): Int = when (this) {
    SortType.RANK_ASC, SortType.RANK_DESC -> R.string.sort_market_cap
    SortType.PRICE_ASC, SortType.PRICE_DESC -> R.string.sort_price
    SortType.VOLUME_ASC, SortType.VOLUME_DESC -> R.string.sort_volume
    SortType.PROFIT_ASC, SortType.PROFIT_DESC -> R.string.sort_change
}
