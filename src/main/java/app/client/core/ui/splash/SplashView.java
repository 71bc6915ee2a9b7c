/*
 * The splash screen's view calls: showing and hiding an error and the routes out, some of which
 * carry an article or notification id.
 */
package app.client.core.ui.splash;

import app.client.core.errors.ErrorType;

import moxy.MvpView;

public interface SplashView extends MvpView {
    void showError(ErrorType errorType);

    void hideError();

    void showArticle(int articleId);

    void openPrivacy();

    void openMain();

    void openNotifications(int notificationId);
}
