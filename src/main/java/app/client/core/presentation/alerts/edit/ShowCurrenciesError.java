/*
 * Error handler for loading currencies: it only shows the error, typed NETWORK or SERVER by
 * ErrorType.of, and changes no progress or inProgress state.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import app.client.core.errors.ErrorType;
import io.reactivex.functions.Consumer;

public final class ShowCurrenciesError implements Consumer<Throwable> {
    private final CoinAlertPresenter presenter;

    public ShowCurrenciesError(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        presenter.getViewState().showError(ErrorType.of(error));
    }
}
