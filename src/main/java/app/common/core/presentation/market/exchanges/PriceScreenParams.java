/*
 * Fills an analytics event's values map with the presenter's coinSymbol. The field is read each
 * time the map is filled, not when this object is built, so the event carries the symbol current
 * at logging time.
 */
package app.common.core.presentation.market.exchanges;

import com.pribevik.cryptonews.presentation.coinmarketcap.exchanges.CoinExchangesPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The values of the timed "MarketCap Coin Price" event: the coin. */
public class PriceScreenParams implements Function1<Map<String, Object>, Unit> {
    private final CoinExchangesPresenter presenter;

    public PriceScreenParams(CoinExchangesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> values) {
        values.put("Coin", presenter.coinSymbol);
        return Unit.INSTANCE;
    }
}
