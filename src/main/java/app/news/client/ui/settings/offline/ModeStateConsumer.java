/*
 * Uses the measured size only as a signal and ignores the number.
 */
package app.news.client.ui.settings.offline;

import com.pribevik.cryptonews.presentation.settings.offline.OfflinePresenter;

import io.reactivex.functions.Consumer;

/**
 * Once the cache is measured, shows the stored mode again, so that a mode that is off keeps the
 * delete button off.
 */
public final class ModeStateConsumer implements Consumer<Float> {
    private final OfflinePresenter presenter;

    public ModeStateConsumer(OfflinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Float size) {
        // Reads the mode from preferences when the size arrives, not when this consumer was made.
        // So a mode saved in the meantime is the one shown.
        presenter.getViewState().showMode(presenter.preferences.getOfflineMode());
    }
}
