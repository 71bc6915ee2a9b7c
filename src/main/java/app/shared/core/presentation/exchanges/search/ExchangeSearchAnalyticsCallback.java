/*
 * Adds Query and Found to the given map from the presenter's query and hasItems, read when invoke
 * runs rather than when the callback was built. Earlier values under those keys are replaced.
 */
package app.shared.core.presentation.exchanges.search;

import com.pribevik.cryptonews.presentation.exchanges.search.ExchangeSearchPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The properties of the "Search" screen: what was searched and whether it found anything. */
public final class ExchangeSearchAnalyticsCallback implements Function1<Map<String, Object>, Unit> {
    private final ExchangeSearchPresenter presenter;

    public ExchangeSearchAnalyticsCallback(ExchangeSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> properties) {
        properties.put("Query", presenter.query);
        properties.put("Found", presenter.hasItems);
        return Unit.INSTANCE;
    }
}
