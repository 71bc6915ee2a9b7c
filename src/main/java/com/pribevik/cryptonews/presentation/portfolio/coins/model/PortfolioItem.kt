/*
 * Holds the portfolio screen's models. List rows are PortfolioItem subclasses, the header texts
 * are in PortfolioSummary, and PortfolioData holds the holdings, quotes, sort type, currency and
 * profit mode.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins.model

import app.core.shared.data.entity.portfolio.CoinHolding
import app.core.shared.data.entity.portfolio.CoinQuote
import app.main.core.presentation.list.CoinItem
import app.news.core.model.ViewMode
import com.pribevik.cryptonews.domain.ProfitMode

/** The portfolio list: the sort row first, then the coins. */
sealed class PortfolioItem : CoinItem() {
    /**
     * Each figure comes both as a number and as display text, and the view holder shows only the
     * texts. As a data class, two rows are equal only when every field matches, the texts and
     * viewMode included.
     */
    data class PortfolioCoinItem(
        val id: String,
        val coinId: Int,
        val name: String,
        val symbol: String,
        val icon: String,
        val price: Double,
        val priceFormatted: String,
        val profitPercent: Double,
        val profitPercentText: CharSequence,
        val balance: Double,
        val balanceFormatted: String,
        val amount: Double,
        val amountFormatted: String,
        val profitValue: Double,
        val profitValueText: CharSequence,
        val position: Int,
        val viewMode: ViewMode,
        val isZeroAmount: Boolean,
        val isPlaceholder: Boolean = false
    ) : PortfolioItem()

    /**
     * Carries the chosen order. As a data class, two Sort rows with the same type are equal.
     */
    data class Sort(val sortType: CoinsSortType) : PortfolioItem()
}

/** The header: balance in the header currency and in the others, profit as value and percent. */
data class PortfolioSummary(
    val balancePrimary: CharSequence,
    val balanceSecondary: CharSequence,
    val profitValue: CharSequence,
    val profitPercent: CharSequence,
    val profitMode: ProfitMode
)

/** What the portfolio list is computed from. */
data class PortfolioData(
    val portfolio: List<CoinHolding>,
    val coinsInformation: List<CoinQuote>,
    val sortType: CoinsSortType,
    val currency: String,
    val profitMode: ProfitMode
)
