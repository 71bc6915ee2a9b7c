/*
 * The Moxy view state for the alerts list. Each call is wrapped in a tagged command. keep commands
 * keep only the newest one per tag and replay it to a later view, so the list, progress, empty
 * state and error message survive recreation. once commands reach the current view and are then
 * dropped, so navigation, dialogs and single-row changes are never repeated.
 */
package app.crypto.news.presentation.market.global.alerts;

import com.pribevik.cryptonews.presentation.model.ListItem;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.ui.CommandViewState;
import app.crypto.news.data.model.global.GlobalAlert;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the list, progress, empty state and error for a view that attaches later; the rest runs once. */
public class GlobalAlertsViewState extends CommandViewState<GlobalAlertsView> implements GlobalAlertsView {
    private void keep(String tag, Action<GlobalAlertsView> action) {
        apply(new Command<>(tag, AddToEndSingleStrategy.class, action));
    }

    private void once(String tag, Action<GlobalAlertsView> action) {
        apply(new Command<>(tag, OneExecutionStateStrategy.class, action));
    }

    @Override
    public void openAddAlert() {
        once("openAddAlert", GlobalAlertsView::openAddAlert);
    }

    @Override
    public void openEditAlert(GlobalAlert alert) {
        // Delivered once, so a recreated screen does not open the editor again.
        once("openEditAlert", view -> view.openEditAlert(alert));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        keep("progress", view -> view.setProgressVisible(visible));
    }

    @Override
    public void hideError() {
        // hideError and showErrorMessage share the tag "error", so only the later of the two is
        // replayed; a hide after an error leaves nothing to show.
        keep("error", GlobalAlertsView::hideError);
    }

    @Override
    public void showErrorMessage(ErrorType errorType) {
        keep("error", view -> view.showErrorMessage(errorType));
    }

    @Override
    public void showError(ErrorType errorType) {
        // Unlike showErrorMessage, this is not kept, so a later view never sees it.
        once("showError", view -> view.showError(errorType));
    }

    @Override
    public void showAlerts(List<ListItem> items) {
        keep("items", view -> view.showAlerts(items));
    }

    @Override
    public void removeAlert(int alertId) {
        // This changes only the current view; a later view gets the last kept showAlerts list
        // instead.
        once("removeAlert", view -> view.removeAlert(alertId));
    }

    @Override
    public void setNoAlertsVisible(boolean visible) {
        keep("empty", view -> view.setNoAlertsVisible(visible));
    }

    @Override
    public void showDeleteConfirmation(Function1<Boolean, Unit> result) {
        once("showDeleteConfirmation", view -> view.showDeleteConfirmation(result));
    }

    @Override
    public void setAlertEnabled(int alertId, boolean enabled) {
        // Also delivered once, so a later view sees only the last kept items list, not this
        // change.
        once("setAlertEnabled", view -> view.setAlertEnabled(alertId, enabled));
    }

    @Override
    public void openSubscription() {
        once("openSubscription", GlobalAlertsView::openSubscription);
    }
}
