/*
 * Clears the presenter's inProgress flag and hides progress. The update's success and error
 * handlers leave both untouched, so this is what resets them.
 */
package app.client.core.presentation.alerts.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter;

import io.reactivex.functions.Action;

/** The update ended either way: saving is possible again and progress hides. */
public final class UpdateAlertComplete implements Action {
    private final CoinAlertPresenter presenter;

    public UpdateAlertComplete(CoinAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.inProgress = false;
        presenter.getViewState().showProgress(false);
    }
}
