/*
 * Success action for updating an alert: it shows the changed message, then finishes with a result,
 * both as one-shot view commands. Progress and inProgress are left to UpdateAlertComplete.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import io.reactivex.functions.Action;

/** The alert was updated (and, when it was not stored, deleted after): tell the user and close with OK. */
public final class UpdateAlertSuccess implements Action {
    private final CoinAlertPresenter presenter;
    /** Whether the alert was deleted after the update because it was not stored. */
    public final boolean deleted;

    public UpdateAlertSuccess(CoinAlertPresenter presenter, boolean deleted) {
        this.presenter = presenter;
        this.deleted = deleted;
    }

    @Override
    public void run() {
        presenter.getViewState().showAlertChanged();
        presenter.getViewState().finishWithResult();
    }
}
