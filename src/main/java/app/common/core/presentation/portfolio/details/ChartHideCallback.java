/*
 * Fills an analytics event's properties with three values: the coin's slug, looked up from the
 * presenter's coinId on every call, the language code from the presenter's preferences, and a
 * fixed screen name. Because the lookup runs when the event is logged, the slug follows the
 * presenter's current coin.
 */
package app.common.core.presentation.portfolio.details;

import com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The properties of the "ChartHide" event: the coin whose chart the profile collapsed. */
public final class ChartHideCallback implements Function1<Map<String, Object>, Unit> {
    private final PortfolioCoinDetailsPresenter presenter;

    public ChartHideCallback(PortfolioCoinDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> properties) {
        properties.put("Coin", presenter.getCoinSlugById.getSlug(presenter.coinId));
        properties.put("Language", presenter.preferences.getLanguageCode());
        properties.put("Screen", "Coin Profile");
        return Unit.INSTANCE;
    }
}
