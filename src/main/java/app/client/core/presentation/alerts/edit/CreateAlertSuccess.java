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
        presenter.getViewState().showProgress(false);
        presenter.getViewState().showAlertAdded();
        presenter.getViewState().finishWithResult();
    }
}
