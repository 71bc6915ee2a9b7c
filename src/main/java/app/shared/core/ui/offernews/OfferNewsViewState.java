package app.shared.core.ui.offernews;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Keeps the offer screen's state for views that attach later: progress and the sent panel stay,
 * errors show once.
 */
public class OfferNewsViewState extends MvpViewState<OfferNewsView> implements OfferNewsView {

    @Override
    public void showError(ErrorType errorType) {
        apply(new Command("showError", OneExecutionStateStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void showFeedbackSent() {
        apply(new Command("showFeedbackSent", AddToEndSingleStrategy.class, OfferNewsView::showFeedbackSent));
    }

    @Override
    public void showLinkError() {
        apply(new Command("showLinkError", OneExecutionStateStrategy.class, OfferNewsView::showLinkError));
    }

    @Override
    public void showProgress(boolean show) {
        apply(new Command("progress", AddToEndSingleTagStrategy.class, view -> view.showProgress(show)));
    }

    private void apply(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OfferNewsView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    private static final class Command extends ViewCommand<OfferNewsView> {
        private final Consumer<OfferNewsView> call;

        Command(String tag, Class<? extends StateStrategy> strategy, Consumer<OfferNewsView> call) {
            super(tag, strategy);
            this.call = call;
        }

        @Override
        public void apply(OfferNewsView view) {
            try {
                call.accept(view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
