/*
 * Serves two RxJava roles of the splash flow under one class: as a Function it stores the server's
 * userId and passes the response on unchanged, and as a Consumer it sets App.initialized, hides
 * the error and routes to the next screen. The role used depends on where the instance is plugged
 * into the chain.
 */
package unnamed;

import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.splash.SplashPresenter;

import java.util.Map;

import app.client.core.ui.splash.SplashView;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The splash steps after init: 0 keeps the user id that the server gave, 1 marks the app as
 * initialized and routes on.
 */
public final class SplashCallback implements Function<Map<String, String>, Map<String, String>>,
        Consumer<Map<String, String>> {
    private final int id;
    private final SplashPresenter presenter;

    public SplashCallback(int id, SplashPresenter presenter) {
        this.id = id;
        this.presenter = presenter;
    }

    /** The stored push token. */
    public static Single<String> pushToken() {
        // fromCallable defers the preference read until subscription, so it runs on whatever
        // scheduler the subscriber chooses.
        return Single.fromCallable(() -> App.getAppComponent().preferences().getNotificationToken());
    }

    @Override
    public Map<String, String> apply(Map<String, String> response) {
        // A response without the userId key gives null, which goes to setUserId as it is.
        presenter.preferences.setUserId(response.get("userId"));
        return response;
    }

    @Override
    public void accept(Map<String, String> response) {
        // The flag is set before routeNextScreen runs, so it is already true by the time the next
        // screen is chosen.
        App.initialized = true;
        ((SplashView) presenter.getViewState()).hideError();
        presenter.routeNextScreen();
    }
}
