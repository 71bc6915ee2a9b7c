/*
 * Fills an analytics event's JSON properties with the exchange's name, read from the presenter at
 * each invoke, and the currency fixed at construction. It returns Unit so that Kotlin code can
 * call it as a function.
 */
package app.main.core.presentation.exchanges.info;

import com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The properties of "GoToMarket": which exchange, in which currency. */
public final class GoToMarketAction implements Function1<JSONObject, Unit> {
    private final ExchangeInformationPresenter presenter;
    private final String currency;

    public GoToMarketAction(ExchangeInformationPresenter presenter, String currency) {
        this.presenter = presenter;
        this.currency = currency;
    }

    @Override
    public Unit invoke(JSONObject properties) {
        try {
            properties.put("Market", presenter.exchange.name);
            properties.put("Currency", currency);
        } catch (JSONException e) {
            // put declares the checked JSONException, which Function1.invoke cannot throw, so it
            // is wrapped in an unchecked exception.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
