package app.main.core.presentation.source;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.main.core.presentation.list.CoinItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/** Keeps the sources screen's last list, progress and error for views that attach later. */
public class NewsFeedSourcesViewState extends MvpViewState<NewsFeedSourcesView> implements NewsFeedSourcesView {

    @Override
    public void showSources(List<? extends CoinItem> items) {
        apply(new Command("showSources", AddToEndSingleStrategy.class, view -> view.showSources(items)));
    }

    @Override
    public void showProgress(boolean show) {
        apply(new Command("showProgress", AddToEndSingleStrategy.class, view -> view.showProgress(show)));
    }

    @Override
    public void showError(ErrorType errorType) {
        apply(new Command("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void hideError() {
        apply(new Command("error", AddToEndSingleTagStrategy.class, NewsFeedSourcesView::hideError));
    }

    private interface Action {
        void run(NewsFeedSourcesView view);
    }

    private class Command extends ViewCommand<NewsFeedSourcesView> {
        private final Action action;

        Command(String tag, Class<? extends moxy.viewstate.strategy.StateStrategy> strategy, Action action) {
            super(tag, strategy);
            this.action = action;
        }

        @Override
        public void apply(NewsFeedSourcesView view) {
            action.run(view);
        }
    }

    private void apply(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NewsFeedSourcesView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }
}
