/*
 * Logs a nested result at debug level. The inner pair's first and second values are logged as the
 * advertising id and push token, and the outer pair's second value as the alert count.
 */
package app.client.core.ui.splash;

import com.pribevik.cryptonews.presentation.splash.SplashPresenter;

import io.reactivex.functions.Consumer;

import kotlin.Pair;

import timber.log.Timber;

public final class AlertsSuccessHandler implements Consumer<Pair<Pair<String, String>, Integer>> {
    private final SplashPresenter presenter;

    public AlertsSuccessHandler(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Pair<Pair<String, String>, Integer> result) {
        Timber.d("Advertising id %s, push token %s, %d alerts", result.getFirst().getFirst(),
                result.getFirst().getSecond(), result.getSecond());
    }
}
