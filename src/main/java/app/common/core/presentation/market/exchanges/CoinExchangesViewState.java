/*
 * Stores each call on the exchanges tab as a Moxy command so a view that attaches later gets the
 * same state. The private keep helper applies the add-to-end-single strategy under the given tag.
 * showNoPrices and showExchanges share the tag "content", and showError and hideError share
 * "error", each pair describing one part of the screen. Only openMarketLink runs once and is not
 * replayed.
 */
package app.common.core.presentation.market.exchanges;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.ui.CommandViewState;
import app.common.core.presentation.items.ListItem;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the list, progress and error for a view that attaches later; a link opens once. */
public class CoinExchangesViewState extends CommandViewState<CoinExchangesView> implements CoinExchangesView {
    private void keep(String tag, Action<CoinExchangesView> action) {
        apply(new Command<>(tag, AddToEndSingleStrategy.class, action));
    }

    @Override
    public void showNoPrices() {
        keep("content", CoinExchangesView::showNoPrices);
    }

    @Override
    public void showExchanges(List<? extends ListItem> list) {
        keep("content", view -> view.showExchanges(list));
    }

    @Override
    public void showProgress(boolean show) {
        keep("showProgress", view -> view.showProgress(show));
    }

    @Override
    public void showError(ErrorType errorType) {
        keep("error", view -> view.showError(errorType));
    }

    @Override
    public void openMarketLink(String link) {
        // This call bypasses keep, so a recreated view does not open the link again.
        apply(new Command<>("openMarketLink", OneExecutionStateStrategy.class, view -> view.openMarketLink(link)));
    }

    @Override
    public void hideError() {
        keep("error", CoinExchangesView::hideError);
    }
}
