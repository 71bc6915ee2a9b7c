package com.app.news.presentation.main;

import app.news.core.model.MainScreenType;
import app.news.core.presentation.main.MainView;

import io.reactivex.functions.Consumer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Keeps the main-screen commands for views that attach later: the progress and the main screen
 * type stay, each dialog and the subscription screen open once.
 */
public class MainViewState extends MvpViewState<MainView> implements MainView {

    @Override
    public void setProgress(boolean visible) {
        apply(new Command("setProgress", AddToEndSingleStrategy.class, view -> view.setProgress(visible)));
    }

    @Override
    public void updateMainScreen(MainScreenType mainScreenType) {
        apply(new Command("updateMainScreen", AddToEndSingleStrategy.class,
                view -> view.updateMainScreen(mainScreenType)));
    }

    @Override
    public void showOnboardingDialog() {
        apply(new Command("showOnboardingDialog", OneExecutionStateStrategy.class, MainView::showOnboardingDialog));
    }

    @Override
    public void showAnnouncementDialog(String content) {
        apply(new Command("showAnnouncementDialog", OneExecutionStateStrategy.class,
                view -> view.showAnnouncementDialog(content)));
    }

    @Override
    public void showAppLikedDialog() {
        apply(new Command("showAppLikedDialog", OneExecutionStateStrategy.class, MainView::showAppLikedDialog));
    }

    @Override
    public void showRatingDialog(boolean fromNewsDisplay) {
        apply(new Command("showRatingDialog", OneExecutionStateStrategy.class,
                view -> view.showRatingDialog(fromNewsDisplay)));
    }

    @Override
    public void openSubscription() {
        apply(new Command("openSubscription", OneExecutionStateStrategy.class, MainView::openSubscription));
    }

    private void apply(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    private static final class Command extends ViewCommand<MainView> {
        private final Consumer<MainView> call;

        Command(String tag, Class<? extends StateStrategy> strategy, Consumer<MainView> call) {
            super(tag, strategy);
            this.call = call;
        }

        @Override
        public void apply(MainView view) {
            try {
                call.accept(view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
