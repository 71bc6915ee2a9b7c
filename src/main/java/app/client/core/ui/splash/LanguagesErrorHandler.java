/*
 * Logs a language loading failure and shows the error type derived from it on the presenter's view
 * state, cast to SplashView, in the same steps as InitErrorHandler.
 */
package app.client.core.ui.splash;

import com.pribevik.cryptonews.presentation.splash.SplashPresenter;

import app.client.core.errors.ErrorType;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class LanguagesErrorHandler implements Consumer<Throwable> {
    private final SplashPresenter presenter;

    public LanguagesErrorHandler(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        Timber.e(throwable);
        ((SplashView) presenter.getViewState()).showError(ErrorType.of(throwable));
    }
}
