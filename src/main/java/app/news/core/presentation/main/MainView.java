/*
 * Moxy view of the main screen. It covers progress, the page choice, the onboarding, announcement,
 * liked and rating dialogs, and opening the subscription.
 */
package app.news.core.presentation.main;

import app.news.core.model.MainScreenType;

import moxy.MvpView;

/**
 * What the main presenter asks of the main screen.
 */
public interface MainView extends MvpView {
    void setProgress(boolean visible);

    void updateMainScreen(MainScreenType mainScreenType);

    void showOnboardingDialog();

    void showAnnouncementDialog(String content);

    void showAppLikedDialog();

    void showRatingDialog(boolean fromNewsDisplay);

    void openSubscription();
}
