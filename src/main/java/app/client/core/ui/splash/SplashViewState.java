/*
 * Records the splash screen's view commands so that Moxy can replay them to a view that attaches
 * after the call. The error is shown and hidden under one shared tag, so only the latest of the
 * two is kept. The four routes use one-execution commands, so each reaches a view once and is not
 * replayed when the screen is recreated.
 */
package app.client.core.ui.splash;

import app.client.core.ui.CommandViewState;

import app.client.core.errors.ErrorType;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the splash commands for views that attach later: the error state stays, each route runs
 * once.
 */
public class SplashViewState extends CommandViewState<SplashView> implements SplashView {

    @Override
    public void showError(ErrorType errorType) {
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void hideError() {
        // Uses the same tag "error" as showError, so hiding replaces a kept error instead of being
        // stored after it.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, SplashView::hideError));
    }

    @Override
    public void showArticle(int articleId) {
        apply(new Command<>("showArticle", OneExecutionStateStrategy.class, view -> view.showArticle(articleId)));
    }

    @Override
    public void openPrivacy() {
        apply(new Command<>("openPrivacy", OneExecutionStateStrategy.class, SplashView::openPrivacy));
    }

    @Override
    public void openMain() {
        apply(new Command<>("openMain", OneExecutionStateStrategy.class, SplashView::openMain));
    }

    @Override
    public void openNotifications(int notificationId) {
        apply(new Command<>("openNotifications", OneExecutionStateStrategy.class,
                view -> view.openNotifications(notificationId)));
    }
}
