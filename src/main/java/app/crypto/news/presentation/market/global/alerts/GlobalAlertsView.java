/*
 * The contract between the global alerts presenter and its screen. The default methods map the
 * presenter's names onto the screen's methods, so the screen implements only the abstract ones.
 * For example, setItems and clearItems both end in showAlerts, and showLimitReached opens the
 * subscription screen.
 */
package app.crypto.news.presentation.market.global.alerts;

import com.pribevik.cryptonews.presentation.model.ListItem;

import java.util.Collections;
import java.util.List;

import app.client.core.errors.ErrorType;
import app.crypto.news.data.model.global.GlobalAlert;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import moxy.MvpView;

/** The global alerts list. The presenter's names for some calls lead to the screen's. */
public interface GlobalAlertsView extends MvpView {
    void openAddAlert();

    void openEditAlert(GlobalAlert alert);

    void setProgressVisible(boolean visible);

    void hideError();

    void showErrorMessage(ErrorType errorType);

    void showError(ErrorType errorType);

    void showAlerts(List<ListItem> items);

    void removeAlert(int alertId);

    void setNoAlertsVisible(boolean visible);

    /**
     * result receives the answer as a Boolean.
     */
    void showDeleteConfirmation(Function1<Boolean, Unit> result);

    void setAlertEnabled(int alertId, boolean enabled);

    void openSubscription();

    default void setLoading(boolean loading) {
        setProgressVisible(loading);
    }

    default void clearItems() {
        // An empty list, so the view state keeps an empty list under its items tag.
        showAlerts(Collections.emptyList());
    }

    default void setItems(List<ListItem> items) {
        showAlerts(items);
    }

    default void setEmptyState(boolean empty) {
        setNoAlertsVisible(empty);
    }

    default void showAddAlert() {
        openAddAlert();
    }

    default void showLimitReached() {
        openSubscription();
    }
}
