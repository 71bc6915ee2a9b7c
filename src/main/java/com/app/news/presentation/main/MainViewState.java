/*
 * Moxy view state for the main screen. Each MainView call is wrapped in a Command whose strategy
 * decides whether a view that attaches later gets it.
 */
package com.app.news.presentation.main;

import app.client.core.ui.CommandViewState;

import app.news.core.model.MainScreenType;
import app.news.core.presentation.main.MainView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the main-screen commands for views that attach later: the progress and the main screen
 * type stay, each dialog and the subscription screen open once.
 */
public class MainViewState extends CommandViewState<MainView> implements MainView {

    @Override
    public void setProgress(boolean visible) {
        // Kept for a view that attaches later, unlike the one-shot dialogs.
        apply(new Command<>("setProgress", AddToEndSingleStrategy.class, view -> view.setProgress(visible)));
    }

    @Override
    public void updateMainScreen(MainScreenType mainScreenType) {
        // Kept as well, so a recreated view gets the main screen type again.
        apply(new Command<>("updateMainScreen", AddToEndSingleStrategy.class,
                view -> view.updateMainScreen(mainScreenType)));
    }

    @Override
    public void showOnboardingDialog() {
        // One-shot: a dialog already shown does not reappear after rotation. With no view
        // attached, it waits for the next view and runs there once.
        apply(new Command<>("showOnboardingDialog", OneExecutionStateStrategy.class, MainView::showOnboardingDialog));
    }

    @Override
    public void showAnnouncementDialog(String content) {
        // The content string is captured in the lambda and delivered once.
        apply(new Command<>("showAnnouncementDialog", OneExecutionStateStrategy.class,
                view -> view.showAnnouncementDialog(content)));
    }

    @Override
    public void showAppLikedDialog() {
        apply(new Command<>("showAppLikedDialog", OneExecutionStateStrategy.class, MainView::showAppLikedDialog));
    }

    @Override
    public void showRatingDialog(boolean fromNewsDisplay) {
        // The flag is passed through unchanged, and the dialog runs once like the others.
        apply(new Command<>("showRatingDialog", OneExecutionStateStrategy.class,
                view -> view.showRatingDialog(fromNewsDisplay)));
    }

    @Override
    public void openSubscription() {
        // Runs once, so a view that attaches later does not open the subscription screen again.
        apply(new Command<>("openSubscription", OneExecutionStateStrategy.class, MainView::openSubscription));
    }
}
