/*
 * Receives the measured cache size and ignores it. Its job is to show the mode that was fixed when
 * it was built.
 */
package app.news.client.ui.settings.offline;

import com.pribevik.cryptonews.presentation.settings.offline.OfflinePresenter;

import app.main.core.model.OfflineMode;

import io.reactivex.functions.Consumer;

/**
 * Once the cache is measured after a mode change, shows the chosen mode through the view state.
 */
public final class ModeSelectAction implements Consumer<Float> {
    private final OfflinePresenter presenter;
    private final OfflineMode mode;

    public ModeSelectAction(OfflinePresenter presenter, OfflineMode mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public void accept(Float size) {
        // Goes through the view state, so a view that attaches later also gets this mode.
        presenter.getViewState().showMode(mode);
    }
}
