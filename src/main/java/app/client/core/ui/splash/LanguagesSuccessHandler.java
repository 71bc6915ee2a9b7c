/*
 * Ignores the emitted value and only triggers the presenter's app initialisation, so any emission,
 * whatever its type, starts it.
 */
package app.client.core.ui.splash;

import com.pribevik.cryptonews.presentation.splash.SplashPresenter;

import io.reactivex.functions.Consumer;

public final class LanguagesSuccessHandler implements Consumer<Object> {
    private final SplashPresenter presenter;

    public LanguagesSuccessHandler(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    /** With the languages in place the app registers with the server. */
    @Override
    public void accept(Object languages) {
        SplashPresenter.initializeApp(presenter);
    }
}
