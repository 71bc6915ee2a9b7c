/*
 * A shared Rx error consumer that logs the throwable at error level, so the failure goes no
 * further.
 */
package app.client.core.ui.splash;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class AlertsErrorHandler implements Consumer<Throwable> {
    public static final AlertsErrorHandler INSTANCE = new AlertsErrorHandler();

    @Override
    public void accept(Throwable throwable) {
        Timber.e(throwable);
    }
}
