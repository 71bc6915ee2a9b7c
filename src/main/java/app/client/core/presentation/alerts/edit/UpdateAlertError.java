/*
 * Error handler for updating an alert: it shows the failure as NETWORK or SERVER and leaves
 * inProgress and progress for UpdateAlertComplete to reset.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import app.client.core.errors.ErrorType;
import io.reactivex.functions.Consumer;

/** The alert could not be updated: the form stays, with the error. */
public final class UpdateAlertError implements Consumer<Throwable> {
    private final CoinAlertPresenter presenter;

    public UpdateAlertError(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        presenter.getViewState().showError(ErrorType.of(error));
    }
}
