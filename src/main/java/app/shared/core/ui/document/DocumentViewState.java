package app.shared.core.ui.document;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Keeps the document commands for views that attach later: the last progress, error and HTML stay.
 */
public class DocumentViewState extends MvpViewState<DocumentView> implements DocumentView {

    @Override
    public void showError(ErrorType errorType) {
        apply(new Command("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void hideError() {
        apply(new Command("error", AddToEndSingleTagStrategy.class, DocumentView::hideError));
    }

    @Override
    public void showProgress(boolean show) {
        apply(new Command("showProgress", AddToEndSingleTagStrategy.class, view -> view.showProgress(show)));
    }

    @Override
    public void showHtml(String html) {
        apply(new Command("showHtml", AddToEndSingleTagStrategy.class, view -> view.showHtml(html)));
    }

    private void apply(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DocumentView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    private static final class Command extends ViewCommand<DocumentView> {
        private final Consumer<DocumentView> call;

        Command(String tag, Class<? extends StateStrategy> strategy, Consumer<DocumentView> call) {
            super(tag, strategy);
            this.call = call;
        }

        @Override
        public void apply(DocumentView view) {
            try {
                call.accept(view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
