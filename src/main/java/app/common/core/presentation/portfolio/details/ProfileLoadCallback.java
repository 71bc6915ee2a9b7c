/*
 * Fills the screen event's properties with the coin's slug, looked up from the presenter's coinId
 * each time it is called, and the language code from the presenter's preferences. Unlike the chart
 * event, it adds no screen name.
 */
package app.common.core.presentation.portfolio.details;

import com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The properties of the "Coin Profile" screen: the coin shown. */
public final class ProfileLoadCallback implements Function1<Map<String, Object>, Unit> {
    private final PortfolioCoinDetailsPresenter presenter;

    public ProfileLoadCallback(PortfolioCoinDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> properties) {
        properties.put("Coin", presenter.getCoinSlugById.getSlug(presenter.coinId));
        properties.put("Language", presenter.preferences.getLanguageCode());
        return Unit.INSTANCE;
    }
}
