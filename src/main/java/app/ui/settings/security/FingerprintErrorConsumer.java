/*
 * Error end of the fingerprint store write: it logs a warning and changes no state.
 */
package app.ui.settings.security;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * The fingerprint store refused: fingerprint unlocking stays off.
 */
public final class FingerprintErrorConsumer implements Consumer<Throwable> {
    /**
     * Stateless, so one shared instance serves every subscription.
     */
    public static final FingerprintErrorConsumer INSTANCE = new FingerprintErrorConsumer();

    @Override
    public void accept(Throwable error) {
        Timber.w(error, "fingerprint not stored");
    }
}
