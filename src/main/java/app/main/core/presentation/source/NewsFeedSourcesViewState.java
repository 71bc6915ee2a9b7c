/*
 * Wraps each call on the sources view in a named command passed to apply. The command's strategy,
 * not the presenter, decides what a view that attaches later is given.
 */
package app.main.core.presentation.source;

import app.client.core.ui.CommandViewState;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.main.core.presentation.list.CoinItem;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/** Keeps the sources screen's last list, progress and error for views that attach later. */
public class NewsFeedSourcesViewState extends CommandViewState<NewsFeedSourcesView> implements NewsFeedSourcesView {

    @Override
    public void showSources(List<? extends CoinItem> items) {
        apply(new Command<>("showSources", AddToEndSingleStrategy.class, view -> view.showSources(items)));
    }

    @Override
    public void showProgress(boolean show) {
        apply(new Command<>("showProgress", AddToEndSingleStrategy.class, view -> view.showProgress(show)));
    }

    @Override
    public void showError(ErrorType errorType) {
        // showError and hideError share the tag "error" under AddToEndSingleTagStrategy. Each
        // therefore replaces the other's kept command, and a reattached view receives only the
        // latest of the two.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void hideError() {
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, NewsFeedSourcesView::hideError));
    }
}
