/*
 * Blocks the calling thread until the languages repository's load completes, and an error from
 * that load is thrown out of run.
 */
package app.client.core.ui.splash;

import com.pribevik.cryptonews.presentation.splash.SplashPresenter;

public final class LoadLanguagesRunnable implements Runnable {
    private final SplashPresenter presenter;

    public LoadLanguagesRunnable(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    /** Fetches the languages ahead of the routed load; runs on a background thread. */
    @Override
    public void run() {
        presenter.languagesRepository.load().blockingGet();
    }
}
