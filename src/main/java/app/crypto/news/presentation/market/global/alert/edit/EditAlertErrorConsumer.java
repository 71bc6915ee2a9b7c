/*
 * The error step of the editor's RxJava load. It turns any failure into an ErrorType and sends it
 * to the presenter's view state, which delivers showError only once.
 */
package app.crypto.news.presentation.market.global.alert.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertPresenter;

import app.client.core.errors.ErrorType;
import io.reactivex.functions.Consumer;

/** The figures could not be read: the error shows. */
public final class EditAlertErrorConsumer implements Consumer<Throwable> {
    private final EditGlobalAlertPresenter presenter;

    public EditAlertErrorConsumer(EditGlobalAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        presenter.getViewState().showError(ErrorType.of(throwable));
    }
}
