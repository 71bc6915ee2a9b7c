/*
 * The calls that ExchangesViewState records and forwards. Visibility is passed as booleans, and
 * showExchanges takes prepared list items while openExchange takes the domain Exchange. Each
 * selector call passes the options, the current value and a callback that receives the choice.
 */
package app.client.core.ui.exchanges.list;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.model.ExchangePeriod;
import app.main.core.domain.model.exchange.Exchange;
import app.shared.core.presentation.items.ListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import moxy.MvpView;

/** The exchange list as ExchangesPresenter drives it. */
public interface ExchangesView extends MvpView {
    void setLoadingMore(boolean visible);

    void refresh();

    void trackScreen();

    void setEmptyState(boolean visible);

    void openExchange(Exchange exchange);

    void setProgressVisible(boolean visible);

    void setRefreshing(boolean visible);

    void showError(ErrorType errorType);

    void hideError();

    void showExchanges(List<? extends ListItem> items);

    void showCurrencySelector(List<String> data, String current, Function1<? super String, Unit> onSelect);

    void showCurrency(String currency);

    void showPeriod(ExchangePeriod period);

    void showPeriodSelector(ExchangePeriod[] data, ExchangePeriod current, Function1<? super ExchangePeriod, Unit> onSelect);
}
