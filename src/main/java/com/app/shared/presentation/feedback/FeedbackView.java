/*
 * The feedback form's view contract; FeedbackViewState implements it so that each call becomes a
 * command for the attached form.
 */
package com.app.shared.presentation.feedback;

import com.app.shared.domain.model.Theme;

import java.util.List;

import app.client.core.errors.ErrorType;

import moxy.MvpView;

/**
 * The feedback form (FeedbackActivity), as FeedbackPresenter drives it.
 */
public interface FeedbackView extends MvpView {
    void showError(ErrorType errorType);

    void showProgress(boolean visible);

    void showThemes(List<Theme> themes);

    void showFeedbackSent();

    void openPrivacyPolicy();
}
