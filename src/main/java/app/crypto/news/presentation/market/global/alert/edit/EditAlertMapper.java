/*
 * A pass-through step in the editor's RxJava chain. It stores the loaded thresholds on the
 * presenter and hands the same list on, unchanged, to the later steps.
 */
package app.crypto.news.presentation.market.global.alert.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertPresenter;

import java.util.List;

import app.crypto.news.data.model.global.AlertThreshold;
import io.reactivex.functions.Function;

/** Keeps the market figures in the presenter, for the choice and for saving. */
public final class EditAlertMapper implements Function<List<AlertThreshold>, List<AlertThreshold>> {
    private final EditGlobalAlertPresenter presenter;

    public EditAlertMapper(EditGlobalAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<AlertThreshold> apply(List<AlertThreshold> parameters) {
        // The assignment comes before the return, so the field is already set when the downstream
        // consumer runs.
        presenter.parameters = parameters;
        return parameters;
    }
}
