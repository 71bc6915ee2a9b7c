/*
 * A shared Rx error consumer that discards the throwable, so the error is neither logged nor
 * rethrown.
 */
package app.client.core.ui.splash;

import io.reactivex.functions.Consumer;

public final class NoOpErrorConsumer implements Consumer<Throwable> {
    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
    }
}
