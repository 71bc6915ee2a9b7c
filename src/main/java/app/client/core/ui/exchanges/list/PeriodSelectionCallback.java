/*
 * Invoked with the chosen period, it stores the period in preferences, shows it, resets the
 * exchanges repository and calls loadExchanges, in that order. Both the store and the reset
 * therefore happen before the reload starts.
 */
package app.client.core.ui.exchanges.list;

import com.pribevik.cryptonews.presentation.exchanges.list.ExchangesPresenter;

import app.client.core.model.ExchangePeriod;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stores the chosen period and reloads the list, which the server sorts by that period's volume. */
public final class PeriodSelectionCallback implements Function1<ExchangePeriod, Unit> {
    private final ExchangesPresenter presenter;

    public PeriodSelectionCallback(ExchangesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(ExchangePeriod period) {
        presenter.preferences.setPeriod(period);
        presenter.getViewState().showPeriod(period);
        presenter.exchangesRepository.reset();
        presenter.loadExchanges();
        return Unit.INSTANCE;
    }
}
