/*
 * A shared Rx consumer that logs the number of loaded alerts at debug level and does nothing else.
 */
package app.client.core.ui.splash;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class AlertsConsumer implements Consumer<Integer> {
    public static final AlertsConsumer INSTANCE = new AlertsConsumer();

    @Override
    public void accept(Integer count) {
        Timber.d("%d alerts loaded", count);
    }
}
