/*
 * The error consumer for the offline preload. It logs the throwable through Timber with a fixed
 * message and changes no view state. One shared instance serves every subscription.
 */
package app.main.core.presentation.tabs;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * A preload that fails is logged; the articles not stored are offered again next time.
 */
public final class PreloadErrorHandler implements Consumer<Throwable> {
    public static final PreloadErrorHandler INSTANCE = new PreloadErrorHandler();

    @Override
    public void accept(Throwable throwable) {
        Timber.e(throwable, "offline articles not loaded");
    }
}
