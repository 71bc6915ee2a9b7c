/*
 * Fetches the feedback themes synchronously through the presenter's interactor, using the language
 * code the presenter holds at the moment call runs.
 */
package com.app.shared.presentation.feedback;

import com.app.shared.domain.model.Theme;
import com.pribevik.cryptonews.presentation.feedback.FeedbackPresenter;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the feedback themes in the user's language from the server (off the main thread).
 */
public final class ThemesCallable implements Callable<List<Theme>> {
    private final FeedbackPresenter presenter;

    public ThemesCallable(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<Theme> call() {
        // Returns only once the interactor returns, and anything the interactor throws goes to
        // whoever runs the callable.
        return presenter.feedbackInteractor.getThemes(presenter.languageCode);
    }
}
