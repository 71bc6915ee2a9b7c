/*
 * Formats one server coin into a row that is ready to draw. It picks the percent change for the
 * profit period, renders the price for the list mode in US number format, and copies the flags it
 * is given.
 */
package app.core.main.presentation.market.coins

import app.core.main.model.coins.CoinEntity
import app.core.main.presentation.list.ListItem
import app.main.core.util.NumberFormatter
import app.news.core.model.ProfitPeriod
import com.pribevik.cryptonews.model.PriceFormat
import java.util.Locale

/** Turns a server coin into a coin row: its price in the list mode and its change in the period. */
class CoinMapper {

    fun map(
        coin: CoinEntity,
        period: ProfitPeriod,
        listMode: PriceFormat,
        currencySymbol: String,
        pinned: Boolean,
        hasAlert: Boolean,
        alertActive: Boolean,
        hasPurchases: Boolean
    ): ListItem.Coin {
        // The when has no else branch, so a new ProfitPeriod value stops this from compiling until
        // it gets a branch here.
        val change = when (period) {
            ProfitPeriod.PERIOD_1H -> coin.percentChange1h
            ProfitPeriod.PERIOD_24H -> coin.percentChange24h
            ProfitPeriod.PERIOD_7D -> coin.percentChange7d
        }
        // Under SHORT, prices of 1 and above get grouping and two decimals, e.g. 1234.567 gives
        // "1,234.57".
        val price = when (listMode) {
            // below 1 (a coin's price in BTC or ETH, most often) to eight decimals, as the coin screen
            PriceFormat.SHORT -> if (coin.price < 1) NumberFormatter.format(coin.price, 2, false, 8)
                else String.format(Locale.US, "%,.2f", coin.price)
            // Prints eight decimals, then strips trailing zeros and a bare point: 1234.5 becomes
            // "1,234.50000000" and then "1,234.5", and 3.0 ends as "3".
            PriceFormat.FULL -> String.format(Locale.US, "%,.8f", coin.price).trimEnd('0').trimEnd('.')
        }
        // The change uses "%+.2f%%", so -1.234 reads "-1.23%". Zero reads "+0.00%" and counts as
        // positive.
        return ListItem.Coin(
            id = coin.id,
            slug = coin.slug,
            name = coin.name,
            symbol = coin.symbol,
            image = coin.image,
            price = currencySymbol + price,
            change = String.format(Locale.US, "%+.2f%%", change),
            changePositive = change >= 0,
            fixed = pinned,
            hasAlert = hasAlert,
            alertActive = alertActive,
            inPortfolio = hasPurchases
        )
    }
}
