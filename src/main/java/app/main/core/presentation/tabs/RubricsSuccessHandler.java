/*
 * Hides the progress, picks the rubric to open, and hands all rubrics with that rubric's id to the
 * view.
 */
package app.main.core.presentation.tabs;

import com.pribevik.cryptonews.presentation.tabs.TabsPresenter;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Shows the loaded tabs. The screen opens on the second tab (the first is the user's own feed),
 * as TabsFragment's currentTabIndex starts at 1; with one tab it opens on that one.
 */
public final class RubricsSuccessHandler implements Consumer<List<Rubric>> {
    private final TabsPresenter presenter;

    public RubricsSuccessHandler(TabsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<Rubric> rubrics) {
        presenter.getViewState().setProgressVisible(false);
        // The index is min(1, size - 1). Three rubrics give index 1, the second; one rubric gives
        // index 0; an empty list skips the lookup and passes -1.
        int currentTabId = rubrics.isEmpty() ? -1 : rubrics.get(Math.min(1, rubrics.size() - 1)).id;
        presenter.getViewState().showRubrics(rubrics, currentTabId);
    }
}
