package app.common.core.ui.advertising;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Keeps the advertising commands for views that attach later: progress and the sent state stay,
 * an error message and opening the privacy policy run once.
 */
public class AdvertisingViewState extends MvpViewState<AdvertisingView> implements AdvertisingView {

    @Override
    public void showError(ErrorType errorType) {
        apply(new Command("showError", OneExecutionStateStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void showProgress(boolean visible) {
        apply(new Command("showProgress", AddToEndSingleTagStrategy.class, view -> view.showProgress(visible)));
    }

    @Override
    public void showFeedbackSent() {
        apply(new Command("showFeedbackSent", AddToEndSingleTagStrategy.class, AdvertisingView::showFeedbackSent));
    }

    @Override
    public void openPrivacyPolicy() {
        apply(new Command("openPrivacyPolicy", OneExecutionStateStrategy.class, AdvertisingView::openPrivacyPolicy));
    }

    private void apply(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AdvertisingView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    private static final class Command extends ViewCommand<AdvertisingView> {
        private final Consumer<AdvertisingView> call;

        Command(String tag, Class<? extends StateStrategy> strategy, Consumer<AdvertisingView> call) {
            super(tag, strategy);
            this.call = call;
        }

        @Override
        public void apply(AdvertisingView view) {
            try {
                call.accept(view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
