/*
 * Success handler for loading the feedback themes: it hands the list to the view state.
 */
package com.app.shared.presentation.feedback;

import com.app.shared.domain.model.Theme;
import com.pribevik.cryptonews.presentation.feedback.FeedbackPresenter;

import java.util.List;

import io.reactivex.functions.Consumer;

/** Fills the themes spinner. */
public final class ThemesSuccessAction implements Consumer<List<Theme>> {
    private final FeedbackPresenter presenter;

    public ThemesSuccessAction(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<Theme> themes) {
        // Kept with AddToEndSingleStrategy, so a form that attaches later gets the latest list
        // again.
        presenter.getViewState().showThemes(themes);
    }
}
