/*
 * Logs the throwable at error level through Timber. It holds no state, so one shared instance
 * serves every subscription.
 */
package app.main.core.presentation.exchanges.info;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/** Logs a failed load of the information tab. */
public final class LoadErrorAction implements Consumer<Throwable> {
    public static final LoadErrorAction INSTANCE = new LoadErrorAction();

    @Override
    public void accept(Throwable throwable) {
        Timber.e(throwable);
    }
}
