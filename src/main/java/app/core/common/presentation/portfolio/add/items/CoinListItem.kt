/*
 * A sealed set of rows for the add-coin form list. copyWith lets a caller set the button flag on
 * every row without checking its type: the add-purchase and submit rows return a copy with
 * forceEnable set, and the summary and purchase rows return themselves. All of them are data
 * classes, so rows compare by value.
 */
package app.core.common.presentation.portfolio.add.items

import app.main.core.presentation.list.CoinItem
import java.util.UUID

/** The rows of the add-coin form: the chosen coin, add purchase, the purchases, submit. */
sealed class CoinListItem : CoinItem() {

    /** The row with its button enabled or not; rows without one stay as they are. */
    abstract fun copyWith(isOK: Boolean): CoinListItem

    /** The chosen coin; coinId -1 while none is chosen. */
    data class CoinListItemSummary(val coinId: Int = -1, val name: String = "", val symbol: String = "") : CoinListItem() {
        override fun copyWith(isOK: Boolean) = this
    }

    data class CoinListItemAddPurchase(val forceEnable: Boolean) : CoinListItem() {
        /**
         * Returns a new row and leaves the old one as it was; the two differ in equals once the
         * flag changes.
         */
        override fun copyWith(isOK: Boolean) = copy(forceEnable = isOK)
    }

    /** A purchase: amount bought at price in currency. coinSlug tells the rows apart. */
    data class PurchaseListItem(
        val availableCurrencies: List<String>,
        val title: String,
        var currency: String,
        val coinSlug: String = UUID.randomUUID().toString(),
        val amount: Double = 0.0,
        val price: Double = 0.0,
        val isDuplicate: Boolean = false,
        val isLoading: Boolean = false
    ) : CoinListItem() {
        /**
         * Every call gets a fresh random coinSlug, so two purchases with the same title and
         * currency still differ. currency is the only var, and changing it in place changes the
         * row's equals and hashCode.
         */
        constructor(currenciesList: List<String>, name: String, currency: String) :
            this(availableCurrencies = currenciesList, title = name, currency = currency)

        val slug: String
            get() = coinSlug

        override fun copyWith(isOK: Boolean) = this
    }

    data class CoinListItemSubmit(val forceEnable: Boolean) : CoinListItem() {
        override fun copyWith(isOK: Boolean) = copy(forceEnable = isOK)
    }
}
