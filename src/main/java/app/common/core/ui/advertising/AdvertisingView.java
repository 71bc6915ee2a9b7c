/*
 * The calls the advertising presenter makes on its screen: errors, progress, the sent layout and
 * opening the privacy policy.
 */
package app.common.core.ui.advertising;

import app.client.core.errors.ErrorType;

import moxy.MvpView;

/**
 * The advertising enquiry screen.
 */
public interface AdvertisingView extends MvpView {
    void showError(ErrorType errorType);

    void showProgress(boolean visible);

    void showFeedbackSent();

    void openPrivacyPolicy();
}
