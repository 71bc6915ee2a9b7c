/*
 * Wraps the interactor's cache measurement as a Callable, so it can run as a task that yields the
 * size.
 */
package app.news.client.ui.settings.offline;

import com.pribevik.cryptonews.presentation.settings.offline.OfflinePresenter;

import java.util.concurrent.Callable;

/**
 * Measures the stored offline articles, which the cache size observers then show; also after a
 * mode is saved.
 */
public final class CacheSizeAction implements Callable<Float> {
    private final OfflinePresenter presenter;

    public CacheSizeAction(OfflinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Float call() {
        // Reaches the interactor through the presenter on every call, so each run measures the
        // cache anew.
        return presenter.interactor.updateCacheSize();
    }
}
