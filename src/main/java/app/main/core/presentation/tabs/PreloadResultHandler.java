/*
 * The completion action for the offline preload. It hides only the offline progress through the
 * presenter's view state and leaves the main progress indicator as it is.
 */
package app.main.core.presentation.tabs;

import com.pribevik.cryptonews.presentation.tabs.TabsPresenter;

import io.reactivex.functions.Action;

/**
 * Hides the preload progress once every article is stored.
 */
public final class PreloadResultHandler implements Action {
    private final TabsPresenter presenter;

    public PreloadResultHandler(TabsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getViewState().setOfflineProgressVisible(false);
    }
}
