/*
 * Moxy view contract with no return values, through which the presenter drives the screen.
 * showItems accepts a list of any ListItem subtype. showExchangeDetails receives the domain
 * Exchange, not its row.
 */
package app.shared.core.presentation.exchanges.search;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.main.core.domain.model.exchange.Exchange;
import app.shared.core.presentation.items.ListItem;

import moxy.MvpView;

/** Exchange search as ExchangeSearchPresenter drives it. */
public interface ExchangeSearchView extends MvpView {
    void showExchangeDetails(Exchange exchange);

    void showItems(List<? extends ListItem> items);

    void showLoading(boolean show);

    void showError(ErrorType errorType);

    void clearItems();

    void showLoadMore(boolean loadMore);

    void showFooter(boolean show);

    void showNoResult(boolean show);

    void showClearButton(boolean show);

    void clearSearchText();

    void hideNoResult();
}
