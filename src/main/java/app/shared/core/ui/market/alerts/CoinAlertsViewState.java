/*
 * Turns each alert screen call into a tagged Moxy command through two helpers. keep queues it for
 * views attaching later; once runs it on an attached view and drops it. The tag names the piece of
 * state, so showErrorState and hideError both use "error".
 */
package app.shared.core.ui.market.alerts;

import com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsView;
import com.pribevik.cryptonews.presentation.model.ListItem;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.ui.CommandViewState;
import app.shared.core.data.model.alerts.CoinAlert;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the list, progress, empty state and error for a view that attaches later; the rest runs once. */
public class CoinAlertsViewState extends CommandViewState<CoinAlertsView> implements CoinAlertsView {
    private void keep(String tag, Action<CoinAlertsView> action) {
        apply(new Command<>(tag, AddToEndSingleStrategy.class, action));
    }

    private void once(String tag, Action<CoinAlertsView> action) {
        apply(new Command<>(tag, OneExecutionStateStrategy.class, action));
    }

    @Override
    public void showErrorState(ErrorType errorType) {
        keep("error", view -> view.showErrorState(errorType));
    }

    @Override
    public void showError(ErrorType errorType) {
        // A one-off error, apart from the kept error state under "error", so a recreated view
        // doesn't show it again.
        once("showError", view -> view.showError(errorType));
    }

    @Override
    public void updateItems(List<ListItem> items) {
        keep("items", view -> view.updateItems(items));
    }

    @Override
    public void confirmDelete(Function1<Boolean, Unit> onClick) {
        // The command holds the callback; the dialog it opens is shown once and is not reopened on
        // a recreated view.
        once("confirmDelete", view -> view.confirmDelete(onClick));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        keep("progress", view -> view.setProgressVisible(visible));
    }

    @Override
    public void openSubscription() {
        once("openSubscription", CoinAlertsView::openSubscription);
    }

    @Override
    public void removeAlert(int alertId) {
        // A view that attaches later gets the list from updateItems, not this removal, so the
        // alert is gone there only if a later updateItems left it out.
        once("removeAlert", view -> view.removeAlert(alertId));
    }

    @Override
    public void setAlertActive(int alertId, boolean isActive) {
        // The same holds for the active switch: only a later updateItems list carries it to a
        // recreated view.
        once("setAlertActive", view -> view.setAlertActive(alertId, isActive));
    }

    @Override
    public void openAlertEditor(int coinId, CoinAlert coinAlert) {
        once("openAlertEditor", view -> view.openAlertEditor(coinId, coinAlert));
    }

    @Override
    public void openCreateAlert(int coinId) {
        once("openCreateAlert", view -> view.openCreateAlert(coinId));
    }

    @Override
    public void setNoAlertsVisible(boolean visible) {
        keep("empty", view -> view.setNoAlertsVisible(visible));
    }

    @Override
    public void hideError() {
        keep("error", CoinAlertsView::hideError);
    }
}
