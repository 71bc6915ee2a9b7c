/*
 * Receives the currency symbol produced by the load and passes it to showExchange on the
 * presenter's view state. The exchange is read from the presenter when the symbol arrives, not
 * when the action is made.
 */
package app.main.core.presentation.exchanges.info;

import com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationPresenter;

import io.reactivex.functions.Consumer;

/** Shows the exchange with the currency's sign. */
public final class LoadSuccessAction implements Consumer<String> {
    private final ExchangeInformationPresenter presenter;

    public LoadSuccessAction(ExchangeInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String currencySymbol) {
        presenter.getViewState().showExchange(presenter.exchange, currencySymbol);
    }
}
