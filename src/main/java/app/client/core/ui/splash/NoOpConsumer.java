/*
 * A shared Rx Action that does nothing, for completions that need no handling.
 */
package app.client.core.ui.splash;

import io.reactivex.functions.Action;

public final class NoOpConsumer implements Action {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public void run() {
    }
}
