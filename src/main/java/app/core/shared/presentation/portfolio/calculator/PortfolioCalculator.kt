/*
 * Computes a holding's (invested, value) pair and remembers the last quote per coin, so totals can
 * be taken again without new quotes. Value is the total amount times the quote's price. The
 * baseline either backs out the value at the start of the period from that period's change, or
 * sums the purchase costs converted at the currencies repository's rates. Profit and its percent
 * are then taken from the pair.
 */
package app.core.shared.presentation.portfolio.calculator

import app.core.shared.data.entity.portfolio.CoinHolding
import app.core.shared.data.entity.portfolio.CoinQuote
import app.mobile.news.domain.repository.CurrenciesRepository
import com.pribevik.cryptonews.domain.ProfitMode

/** A holding's value now and what it was worth at the start of the profit period, in USD. */
class PortfolioCalculator(private val currenciesRepository: CurrenciesRepository) {
    /**
     * calculate writes this map on every call, keyed by coin id; calculateTotal leaves out any
     * holding whose coin has no entry yet.
     */
    private val quotes = mutableMapOf<Int, CoinQuote>()

    /** (invested, value) of the holding at the quote's price. */
    fun calculate(holding: CoinHolding, currency: String, profitMode: ProfitMode, quote: CoinQuote): Pair<Double, Double> {
        quotes[holding.coinId] = quote
        // The amounts of all purchases are summed before pricing, e.g. 1.5 and 0.5 at price 100
        // give 200.
        val value = holding.purchases.sumOf { it.amount } * quote.price
        val invested = when (profitMode) {
            // Backs out the value at the start of the period: a value of 110 with a 10% change
            // gives 110 / 1.1 = 100.
            ProfitMode.HOUR -> value / (1 + quote.change1h / 100)
            ProfitMode.DAY -> value / (1 + quote.change24h / 100)
            ProfitMode.WEEK -> value / (1 + quote.change7d / 100)
            // Each purchase costs amount × price × its currency's rate, e.g. 2 bought at 100 with
            // rate 1 adds 200.
            ProfitMode.PURCHASE -> holding.purchases.sumOf { it.amount * it.price * currenciesRepository.getRate(it.currency) }
        }
        return invested to value
    }

    /** The sums over the holdings, at the quotes last given to calculate. */
    fun calculateTotal(portfolio: List<CoinHolding>, currency: String, profitMode: ProfitMode): Pair<Double, Double> =
        portfolio.mapNotNull { h -> quotes[h.coinId]?.let { calculate(h, currency, profitMode, it) } }
            .fold(0.0 to 0.0) { sum, it -> (sum.first + it.first) to (sum.second + it.second) }

    /**
     * Comes out negative for a loss, in the same unit as the pair.
     */
    fun calculateProfit(value: Double, invested: Double): Double = value - invested

    /**
     * When nothing was invested the result is 0 rather than a division by zero; a value of 150 on
     * 100 invested gives 50.0.
     */
    fun calculateProfitPercent(value: Double, invested: Double): Double =
        if (invested == 0.0) 0.0 else (value - invested) / invested * 100

    companion object {
        /** Crypto amounts and small prices get more decimals. */
        @JvmStatic
        fun getDecimals(value: Double, currency: String): Int = when {
            // Crypto currencies are tested before size: 0.5 in BTC gets 8 decimals, 0.5 in USD
            // gets 6, and 12.3 in USD gets 2.
            currency == "BTC" || currency == "ETH" -> 8
            Math.abs(value) < 1 -> 6
            else -> 2
        }
    }
}
