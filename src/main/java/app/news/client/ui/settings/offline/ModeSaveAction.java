package app.news.client.ui.settings.offline;

import com.pribevik.cryptonews.presentation.settings.offline.OfflinePresenter;

import java.util.concurrent.Callable;

/**
 * After a mode is saved, measures the stored offline articles again.
 */
public final class ModeSaveAction implements Callable<Float> {
    private final OfflinePresenter presenter;

    public ModeSaveAction(OfflinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Float call() {
        return presenter.interactor.updateCacheSize();
    }
}
