/*
 * Records each view command as a tagged Moxy command before it reaches the view. keep uses
 * AddToEndSingleStrategy, which holds only the latest command per tag, so a reattached view gets
 * the last progress, price, symbol and currency list. once uses OneExecutionStateStrategy, which
 * runs a command a single time and drops it, so errors, messages and finishing are not repeated.
 */
package app.client.core.presentation.alerts.edit;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.presentation.currencies.items.CurrencyItem;
import app.client.core.ui.CommandViewState;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the progress, price, symbol, values and currencies for a view that attaches later; the rest runs once. */
public class CoinAlertViewState extends CommandViewState<CoinAlertView> implements CoinAlertView {
    /**
     * Each method passes its own name as the tag, so for example showProgress(false) replaces an
     * earlier showProgress(true) and leaves the other kept commands alone.
     */
    private void keep(String tag, Action<CoinAlertView> action) {
        apply(new Command<>(tag, AddToEndSingleStrategy.class, action));
    }

    private void once(String tag, Action<CoinAlertView> action) {
        apply(new Command<>(tag, OneExecutionStateStrategy.class, action));
    }

    @Override
    public void showProgress(boolean visible) {
        keep("showProgress", view -> view.showProgress(visible));
    }

    @Override
    public void showCurrentPrice(String price) {
        keep("showCurrentPrice", view -> view.showCurrentPrice(price));
    }

    @Override
    public void showCurrencySymbol(String currencySymbol) {
        keep("showCurrencySymbol", view -> view.showCurrencySymbol(currencySymbol));
    }

    @Override
    public void showAboveValue(double value) {
        // Sent once, so a view recreated later is not handed this value again.
        once("showAboveValue", view -> view.showAboveValue(value));
    }

    @Override
    public void showBelowValue(double value) {
        once("showBelowValue", view -> view.showBelowValue(value));
    }

    @Override
    public void showError(ErrorType errorType) {
        once("showError", view -> view.showError(errorType));
    }

    @Override
    public void showCurrencies(List<CurrencyItem> items, int selectedIndex) {
        keep("showCurrencies", view -> view.showCurrencies(items, selectedIndex));
    }

    @Override
    public void showAlertAdded() {
        once("showAlertAdded", CoinAlertView::showAlertAdded);
    }

    @Override
    public void showAlertChanged() {
        once("showAlertChanged", CoinAlertView::showAlertChanged);
    }

    @Override
    public void finishWithResult() {
        once("finishWithResult", CoinAlertView::finishWithResult);
    }
}
