/*
 * Error handler for creating an alert: it clears the presenter's inProgress flag, hides progress
 * and shows the failure as NETWORK or SERVER.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import app.client.core.errors.ErrorType;
import io.reactivex.functions.Consumer;

/** The alert could not be created: the form stays, with the error, for another try. */
public final class CreateAlertError implements Consumer<Throwable> {
    private final CoinAlertPresenter presenter;

    public CreateAlertError(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        presenter.inProgress = false;
        presenter.getViewState().showProgress(false);
        // For example, a SocketTimeoutException shows as NETWORK even when it is wrapped in
        // another exception.
        presenter.getViewState().showError(ErrorType.of(error));
    }
}
