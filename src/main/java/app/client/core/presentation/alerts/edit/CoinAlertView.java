/*
 * Commands the presenter issues to the alert screen. CoinAlertViewState implements the same
 * methods to record them and decides which are replayed to a view that attaches later.
 */
package app.client.core.presentation.alerts.edit;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.presentation.currencies.items.CurrencyItem;
import moxy.MvpView;

/** The add / edit coin alert screen as its presenter drives it. */
public interface CoinAlertView extends MvpView {
    void showProgress(boolean visible);

    void showCurrentPrice(String price);

    void showCurrencySymbol(String currencySymbol);

    void showAboveValue(double value);

    void showBelowValue(double value);

    void showError(ErrorType errorType);

    /**
     * selectedIndex points into items.
     */
    void showCurrencies(List<CurrencyItem> items, int selectedIndex);

    void showAlertAdded();

    void showAlertChanged();

    void finishWithResult();
}
