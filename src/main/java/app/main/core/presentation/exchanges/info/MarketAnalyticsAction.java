/*
 * Puts the exchange's name under "Market" into the given mutable map, read from the presenter at
 * each invoke. The map is changed in place and Unit returned, as a Kotlin (Map) -> Unit lambda
 * would.
 */
package app.main.core.presentation.exchanges.info;

import com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The properties of the timed "Market" event: which exchange was looked at. */
public final class MarketAnalyticsAction implements Function1<Map<String, Object>, Unit> {
    private final ExchangeInformationPresenter presenter;

    public MarketAnalyticsAction(ExchangeInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> properties) {
        properties.put("Market", presenter.exchange.name);
        return Unit.INSTANCE;
    }
}
