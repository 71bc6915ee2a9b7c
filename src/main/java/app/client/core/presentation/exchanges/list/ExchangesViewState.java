/*
 * Turns each ExchangesView call into a Command with a tag, a Moxy strategy and a lambda, and hands
 * it to CommandViewState.apply, which records it and runs it on the attached views. Every
 * argument, selector callbacks included, is captured in the lambda, so any later run delivers the
 * same values. Persistent display state uses AddToEndSingleStrategy, while refresh, screen
 * tracking, opening an exchange and the selectors use OneExecutionStateStrategy.
 */
package app.client.core.presentation.exchanges.list;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.model.ExchangePeriod;
import app.client.core.ui.CommandViewState;
import app.client.core.ui.exchanges.list.ExchangesView;
import app.main.core.domain.model.exchange.Exchange;
import app.shared.core.presentation.items.ListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the latest of each exchange-list command for views that attach later; navigation and dialogs run once. */
public class ExchangesViewState extends CommandViewState<ExchangesView> implements ExchangesView {
    @Override
    public void setLoadingMore(boolean visible) {
        apply(new Command<>("setLoadingMore", AddToEndSingleStrategy.class, view -> view.setLoadingMore(visible)));
    }

    @Override
    public void refresh() {
        // One-execution: once it has run on a view it is not replayed to views that attach later.
        apply(new Command<>("refresh", OneExecutionStateStrategy.class, ExchangesView::refresh));
    }

    @Override
    public void trackScreen() {
        // Also one-execution, so a recreated view does not record the screen a second time.
        apply(new Command<>("trackScreen", OneExecutionStateStrategy.class, ExchangesView::trackScreen));
    }

    @Override
    public void setEmptyState(boolean visible) {
        apply(new Command<>("setEmptyState", AddToEndSingleStrategy.class, view -> view.setEmptyState(visible)));
    }

    @Override
    public void openExchange(Exchange exchange) {
        // The Exchange is captured by reference; the one-execution strategy keeps a reattached
        // view from opening it again.
        apply(new Command<>("openExchange", OneExecutionStateStrategy.class, view -> view.openExchange(exchange)));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        apply(new Command<>("setProgressVisible", AddToEndSingleStrategy.class, view -> view.setProgressVisible(visible)));
    }

    @Override
    public void setRefreshing(boolean visible) {
        apply(new Command<>("setRefreshing", AddToEndSingleStrategy.class, view -> view.setRefreshing(visible)));
    }

    @Override
    public void showError(ErrorType errorType) {
        // Uses the same tag as hideError, so a strategy that matches by tag treats showing and
        // hiding the error as one entry.
        apply(new Command<>("error", AddToEndSingleStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void hideError() {
        apply(new Command<>("error", AddToEndSingleStrategy.class, ExchangesView::hideError));
    }

    @Override
    public void showExchanges(List<? extends ListItem> items) {
        apply(new Command<>("showExchanges", AddToEndSingleStrategy.class, view -> view.showExchanges(items)));
    }

    @Override
    public void showCurrencySelector(List<String> data, String current, Function1<? super String, Unit> onSelect) {
        // The options, the current value and onSelect are captured together and go to whichever
        // view runs the command; being one-execution, it does not reopen the selector on reattach.
        apply(new Command<>("showCurrencySelector", OneExecutionStateStrategy.class, view -> view.showCurrencySelector(data, current, onSelect)));
    }

    @Override
    public void showCurrency(String currency) {
        apply(new Command<>("showCurrency", AddToEndSingleStrategy.class, view -> view.showCurrency(currency)));
    }

    @Override
    public void showPeriod(ExchangePeriod period) {
        apply(new Command<>("showPeriod", AddToEndSingleStrategy.class, view -> view.showPeriod(period)));
    }

    @Override
    public void showPeriodSelector(ExchangePeriod[] data, ExchangePeriod current, Function1<? super ExchangePeriod, Unit> onSelect) {
        // Same pattern as the currency selector, with the period array captured by reference.
        apply(new Command<>("showPeriodSelector", OneExecutionStateStrategy.class, view -> view.showPeriodSelector(data, current, onSelect)));
    }
}
