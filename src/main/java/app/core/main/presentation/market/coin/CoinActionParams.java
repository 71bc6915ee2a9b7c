/*
 * Acts as a Kotlin function that adds the coin's slug, the action name and the coin id to an
 * analytics event's JSON properties.
 */
package app.core.main.presentation.market.coin;

import com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The values of a "CoinAction" event: the coin and the action taken. */
public class CoinActionParams implements Function1<JSONObject, Unit> {
    private final String slug;
    private final String name;
    private final int coinId;

    public CoinActionParams(CoinPresenter presenter, String slug, String name, int coinId) {
        this.slug = slug;
        this.name = name;
        this.coinId = coinId;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            // Writes the keys "Coin", "Action" and "CoinId" into the given object; a key that is
            // already there is replaced.
            properties.put("Coin", slug).put("Action", name).put("CoinId", coinId);
        } catch (JSONException e) {
            // Rethrown unchecked, because Function1.invoke can't declare JSONException.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
