/*
 * Holds an Rx consumer that records the size of each emitted holdings list on the presenter, and a
 * holder that looks up the loss and gain colours once from resources.
 */
package app.core.shared.presentation.portfolio.coins

import android.content.Context
import androidx.core.content.ContextCompat
import app.core.shared.data.entity.portfolio.CoinHolding
import com.cryptonews.R
import com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioPresenter
import io.reactivex.functions.Consumer

/** Counts the holdings as they come from the database, for the free plan's limit. */
class PortfolioCoinsConsumer(private val presenter: PortfolioPresenter) : Consumer<List<CoinHolding>> {
    override fun accept(holdings: List<CoinHolding>) {
        // Overwrites the count on each emission; an empty list sets it to 0.
        presenter.coinsCount = holdings.size
    }
}

/** The colours of a loss and a gain. */
class PortfolioResources(context: Context) {
    /**
     * Both colours are resolved once, when the holder is built.
     */
    val negativeColor: Int = ContextCompat.getColor(context, R.color.red_negative)
    val positiveColor: Int = ContextCompat.getColor(context, R.color.green_positive)
}
