/*
 * The success step of the editor's load. It builds the picker names from the thresholds and
 * preselects the one the presenter's alert watches. For an alert with a nonzero id, it also fills
 * the above and below fields.
 */
package app.crypto.news.presentation.market.global.alert.edit;

import com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertPresenter;

import java.util.ArrayList;
import java.util.List;

import app.crypto.news.data.model.global.AlertThreshold;
import app.crypto.news.data.model.global.GlobalAlert;
import io.reactivex.functions.Consumer;

/** Shows the figures to choose from, the alert's own first; a stored alert shows its values, in billions for a price. */
public final class EditAlertSuccessConsumer implements Consumer<List<AlertThreshold>> {
    private final EditGlobalAlertPresenter presenter;

    public EditAlertSuccessConsumer(EditGlobalAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<AlertThreshold> parameters) {
        GlobalAlert alert = presenter.alert;
        List<String> names = new ArrayList<>();
        // Stays 0, the first name, when no threshold matches the alert's coin id; when several
        // match, the last one wins.
        int selected = 0;
        for (AlertThreshold parameter : parameters) {
            if (parameter.id == alert.coin.id) {
                // names.size() before the add is the index this symbol will get; for the third
                // threshold it is 2.
                selected = names.size();
            }
            names.add(parameter.symbol);
        }
        presenter.getViewState().showParameters(names, selected);
        // An id of 0 skips filling the value and limit fields.
        if (alert.getId() != 0) {
            // Example: a price alert with valueAbove 2500000000 shows 2.5; other types show the
            // stored number unchanged.
            double scale = "price".equals(alert.coin.getType()) ? 1000000000 : 1;
            presenter.getViewState().showValue(alert.valueAbove / scale);
            presenter.getViewState().showLimit(alert.valueBelow / scale);
        }
    }
}
