/*
 * When called, returns the symbol for the currency set in the presenter's preferences, looked up
 * through the presenter's currencies repository. Both are read at call time, so a changed setting
 * is picked up on the next call.
 */
package app.main.core.presentation.exchanges.info;

import com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationPresenter;

import java.util.concurrent.Callable;

/** The sign of the stored currency, that the exchange's amounts are shown with. */
public final class ExchangeInformationCallable implements Callable<String> {
    private final ExchangeInformationPresenter presenter;

    public ExchangeInformationCallable(ExchangeInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String call() {
        return presenter.currenciesRepository.getCurrencySymbol(presenter.preferences.currency());
    }
}
