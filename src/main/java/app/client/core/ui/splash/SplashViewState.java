package app.client.core.ui.splash;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Keeps the splash commands for views that attach later: the error state stays, each route runs
 * once.
 */
public class SplashViewState extends MvpViewState<SplashView> implements SplashView {

    @Override
    public void showError(ErrorType errorType) {
        apply(new Command("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void hideError() {
        apply(new Command("error", AddToEndSingleTagStrategy.class, SplashView::hideError));
    }

    @Override
    public void showArticle(int articleId) {
        apply(new Command("showArticle", OneExecutionStateStrategy.class, view -> view.showArticle(articleId)));
    }

    @Override
    public void openPrivacy() {
        apply(new Command("openPrivacy", OneExecutionStateStrategy.class, SplashView::openPrivacy));
    }

    @Override
    public void openMain() {
        apply(new Command("openMain", OneExecutionStateStrategy.class, SplashView::openMain));
    }

    @Override
    public void openNotifications(int notificationId) {
        apply(new Command("openNotifications", OneExecutionStateStrategy.class,
                view -> view.openNotifications(notificationId)));
    }

    private void apply(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SplashView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    private static final class Command extends ViewCommand<SplashView> {
        private final Consumer<SplashView> call;

        Command(String tag, Class<? extends StateStrategy> strategy, Consumer<SplashView> call) {
            super(tag, strategy);
            this.call = call;
        }

        @Override
        public void apply(SplashView view) {
            try {
                call.accept(view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
