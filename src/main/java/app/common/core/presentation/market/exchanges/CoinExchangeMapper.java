/*
 * Reads the price label from resources once, in the constructor, so later reads of priceLabel need
 * no Context.
 */
package app.common.core.presentation.market.exchanges;

import android.content.Context;

import com.cryptonews.R;

/** The label before a market's price. */
public class CoinExchangeMapper {
    public final String priceLabel;

    public CoinExchangeMapper(Context context) {
        priceLabel = context.getString(R.string.coin_exchanges_price_label);
    }
}
