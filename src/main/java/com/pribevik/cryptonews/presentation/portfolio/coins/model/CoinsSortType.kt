/*
 * Lists the portfolio's coin orders. The direction, its reverse and the title string all come from
 * each constant's name.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins.model

import com.cryptonews.R

/** The orders of the portfolio's coins; USER is the order the user dragged them into. */
enum class CoinsSortType {
    DATE_ASC, DATE_DESC, NAME_ASC, NAME_DESC, PRICE_ASC, PRICE_DESC,
    BALANCE_ASC, BALANCE_DESC, PROFIT_ASC, PROFIT_DESC, USER;

    /**
     * Takes the text after the last underscore, so PRICE_DESC gives "DESC". USER gives no
     * direction.
     */
    fun getDirection(): String = if (this == USER) "" else name.substringAfterLast('_')

    fun getOrder(): String = getDirection()

    fun toggleDirection(): CoinsSortType = when {
        this == USER -> USER
        // NAME_ASC becomes NAME_DESC and any _DESC becomes _ASC, so two toggles return to the
        // start. valueOf finds a match because every field has both constants.
        getDirection() == "ASC" -> valueOf(name.replace("_ASC", "_DESC"))
        else -> valueOf(name.replace("_DESC", "_ASC"))
    }
}

fun CoinsSortType.getTitle(): Int = when (this) {
    CoinsSortType.DATE_ASC, CoinsSortType.DATE_DESC -> R.string.portfolio_sort_date
    CoinsSortType.NAME_ASC, CoinsSortType.NAME_DESC -> R.string.portfolio_sort_name
    CoinsSortType.PRICE_ASC, CoinsSortType.PRICE_DESC -> R.string.portfolio_sort_price
    CoinsSortType.BALANCE_ASC, CoinsSortType.BALANCE_DESC -> R.string.portfolio_sort_balance
    CoinsSortType.PROFIT_ASC, CoinsSortType.PROFIT_DESC -> R.string.portfolio_sort_profit
    CoinsSortType.USER -> R.string.portfolio_sort_user
}
