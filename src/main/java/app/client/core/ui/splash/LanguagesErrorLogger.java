/*
 * A generic Rx consumer that logs a throwable of any subtype with a fixed message. Unlike
 * LanguagesErrorHandler, it shows nothing on the view.
 */
package app.client.core.ui.splash;

import com.pribevik.cryptonews.presentation.splash.SplashPresenter;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class LanguagesErrorLogger<T extends Throwable> implements Consumer<T> {
    private final SplashPresenter presenter;

    public LanguagesErrorLogger(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(T throwable) {
        Timber.e(throwable, "Languages could not be loaded");
    }
}
