/*
 * Shows progress when the update is subscribed, receiving its Disposable. It leaves inProgress as
 * it is, while UpdateAlertComplete later clears it.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** The update started: show progress. */
public final class UpdateAlertStart implements Consumer<Disposable> {
    private final CoinAlertPresenter presenter;

    public UpdateAlertStart(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) {
        presenter.getViewState().showProgress(true);
    }
}
