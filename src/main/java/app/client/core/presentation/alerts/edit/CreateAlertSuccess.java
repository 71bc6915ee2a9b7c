/*
 * Success handler for creating an alert. It resets inProgress, pushes the coin with true to the
 * mediator's hasAlerts stream and marks its alerts enabled. It then hides progress, shows the
 * added message and finishes the screen with a result.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import io.reactivex.functions.Consumer;

/** The alert was created: tell the user and close the screen with OK. */
public final class CreateAlertSuccess implements Consumer<Object> {
    private final CoinAlertPresenter presenter;

    public CreateAlertSuccess(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object created) {
        presenter.inProgress = false;
        // the coin lists light the coin's bell (a new alert is on)
        presenter.coinAlertsMediator.getHasAlerts().onNext(new kotlin.Pair<>(presenter.coinId, true));
        presenter.coinAlertsMediator.setAlertsEnabled(presenter.coinId, true);
        presenter.getViewState().showProgress(false);
        presenter.getViewState().showAlertAdded();
        // Both are one-shot commands, issued in this order so that the message comes before the
        // screen closes.
        presenter.getViewState().finishWithResult();
    }
}
