/*
 * A stateless error handler that the offline screen's subscriptions share through INSTANCE.
 */
package app.news.client.ui.settings.offline;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * A failed measurement of the offline articles is logged; the screen goes on without it.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void accept(Throwable error) {
        // Warning level: the error is recorded with its stack trace, and nothing else happens.
        Timber.w(error, "offline cache not measured");
    }
}
