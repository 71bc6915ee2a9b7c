/*
 * Fills the properties of a "GoToMarket" analytics event as a Kotlin function. Given a JSONObject,
 * invoke adds the coin symbol from the presenter, the market name and pair from the row, and the
 * user id, then returns Unit.
 */
package app.common.core.presentation.market.exchanges;

import com.pribevik.cryptonews.presentation.coinmarketcap.exchanges.CoinExchangesPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.core.presentation.items.ListItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The values of "GoToMarket": the coin, the market and the user. */
public class GoToMarketParams implements Function1<JSONObject, Unit> {
    private final CoinExchangesPresenter presenter;
    private final ListItem.ExchangeItem item;
    private final String userId;

    public GoToMarketParams(CoinExchangesPresenter presenter, ListItem.ExchangeItem item, String userId) {
        this.presenter = presenter;
        this.item = item;
        this.userId = userId;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            // JSONObject.put returns the same object, so the four puts chain, and each one
            // overwrites any existing value under its key.
            properties.put("Coin", presenter.coinSymbol).put("Market", item.name).put("Pair", item.pair).put("UserId", userId);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked because invoke cannot declare it.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
