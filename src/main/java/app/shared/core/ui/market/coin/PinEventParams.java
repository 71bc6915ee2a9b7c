/*
 * Fills the JSON properties of the coin screen's pin event with the coin slug, the new pin state
 * and the given page as Tab.
 */
package app.shared.core.ui.market.coin;

import com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The values of the coin screen's "FixItem" event: the coin, pinned or not, and the tab shown. */
public class PinEventParams implements Function1<JSONObject, Unit> {
    private final CoinPresenter presenter;
    private final boolean pinned;
    private final int page;

    public PinEventParams(CoinPresenter presenter, boolean pinned, int page) {
        this.presenter = presenter;
        this.pinned = pinned;
        this.page = page;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            // The slug is read when the event is filled. Android's JSONObject drops the key when a
            // value is null, so a null slug leaves no Coin entry.
            properties.put("Coin", presenter.getCoinSlug()).put("Activated", pinned).put("Tab", page);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
