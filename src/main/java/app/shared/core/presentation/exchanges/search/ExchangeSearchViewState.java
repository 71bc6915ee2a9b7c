/*
 * Queues the exchange search screen's view calls as tagged Moxy commands and replays them on a
 * view that attaches later. The items and the clears keep every step, the flags and the error sit
 * on their tags, and opening details and clearing the text run once.
 */
package app.shared.core.presentation.exchanges.search;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.ui.CommandViewState;
import app.main.core.domain.model.exchange.Exchange;
import app.shared.core.presentation.items.ListItem;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Replays the search's list changes in order and the latest flag of each kind; navigation runs once. */
public class ExchangeSearchViewState extends CommandViewState<ExchangeSearchView> implements ExchangeSearchView {
    @Override
    public void showExchangeDetails(Exchange exchange) {
        // Runs once on an attached view and is then dropped, so a recreated screen doesn't reopen
        // the details.
        apply(new Command<>("showExchangeDetails", OneExecutionStateStrategy.class, view -> view.showExchangeDetails(exchange)));
    }

    @Override
    public void showItems(List<? extends ListItem> items) {
        // The add-to-end strategy keeps every items list and replays it in the order it came, so a
        // later view gets each showItems and clearItems as the live one did and ends with the same
        // rows.
        apply(new Command<>("items", AddToEndStrategy.class, view -> view.showItems(items)));
    }

    @Override
    public void showLoading(boolean show) {
        apply(new Command<>("showLoading", AddToEndSingleStrategy.class, view -> view.showLoading(show)));
    }

    @Override
    public void showError(ErrorType errorType) {
        // The error is queued under the "noResult" tag that showNoResult and hideNoResult also
        // use, not under a tag of its own.
        apply(new Command<>("noResult", AddToEndSingleStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void clearItems() {
        // Same "items" tag and strategy as showItems, so on replay a clear falls between the lists
        // it separated.
        apply(new Command<>("items", AddToEndStrategy.class, ExchangeSearchView::clearItems));
    }

    @Override
    public void showLoadMore(boolean loadMore) {
        apply(new Command<>("showLoadMore", AddToEndSingleStrategy.class, view -> view.showLoadMore(loadMore)));
    }

    @Override
    public void showFooter(boolean show) {
        apply(new Command<>("showFooter", AddToEndSingleStrategy.class, view -> view.showFooter(show)));
    }

    @Override
    public void showNoResult(boolean show) {
        apply(new Command<>("noResult", AddToEndSingleStrategy.class, view -> view.showNoResult(show)));
    }

    @Override
    public void showClearButton(boolean show) {
        apply(new Command<>("showClearButton", AddToEndSingleStrategy.class, view -> view.showClearButton(show)));
    }

    @Override
    public void clearSearchText() {
        apply(new Command<>("clearSearchText", OneExecutionStateStrategy.class, ExchangeSearchView::clearSearchText));
    }

    @Override
    public void hideNoResult() {
        apply(new Command<>("noResult", AddToEndSingleStrategy.class, ExchangeSearchView::hideNoResult));
    }
}
