/*
 * The operations a presenter can ask of a coin's exchanges tab: show a list, an empty-prices
 * state, progress or an error, hide the error, or open a market link.
 */
package app.common.core.presentation.market.exchanges;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.common.core.presentation.items.ListItem;
import moxy.MvpView;

/** A coin's exchanges tab. */
public interface CoinExchangesView extends MvpView {
    void showNoPrices();

    void showExchanges(List<? extends ListItem> list);

    void showProgress(boolean show);

    void showError(ErrorType errorType);

    void openMarketLink(String link);

    void hideError();
}
