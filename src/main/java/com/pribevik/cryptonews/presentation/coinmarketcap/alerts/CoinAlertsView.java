/*
 * The commands the alerts presenter sends to the alerts tab. removeAlert and setAlertActive patch
 * single rows by alert id, while updateItems replaces the whole list. showErrorState and showError
 * are separate calls, and hideError clears them.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alerts;

import com.pribevik.cryptonews.presentation.model.ListItem;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.shared.core.data.model.alerts.CoinAlert;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import moxy.MvpView;

/** The coin screen's alerts tab. */
public interface CoinAlertsView extends MvpView {
    void showErrorState(ErrorType errorType);

    void showError(ErrorType errorType);

    void updateItems(List<ListItem> items);

    /**
     * The view answers through onClick, and the Boolean it passes is the user's choice.
     */
    void confirmDelete(Function1<Boolean, Unit> onClick);

    void setProgressVisible(boolean visible);

    void openSubscription();

    void removeAlert(int alertId);

    void setAlertActive(int alertId, boolean isActive);

    void openAlertEditor(int coinId, CoinAlert coinAlert);

    void openCreateAlert(int coinId);

    void setNoAlertsVisible(boolean visible);

    void hideError();
}
