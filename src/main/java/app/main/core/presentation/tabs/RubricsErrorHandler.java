/*
 * On a failed rubric load, first hides the main progress through the view state, then logs the
 * throwable with a fixed message. The offline progress is left untouched.
 */
package app.main.core.presentation.tabs;

import com.pribevik.cryptonews.presentation.tabs.TabsPresenter;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Hides the progress when the rubrics cannot be loaded; the failure is logged.
 */
public final class RubricsErrorHandler implements Consumer<Throwable> {
    private final TabsPresenter presenter;

    public RubricsErrorHandler(TabsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        presenter.getViewState().setProgressVisible(false);
        Timber.e(throwable, "rubrics not loaded");
    }
}
