/*
 * Swallows a Throwable from an RxJava subscription, so the failure ends here and nothing is shown
 * or rethrown.
 */
package app.common.core.presentation.market.exchanges;

import io.reactivex.functions.Consumer;

/** A failed click report never reaches the user. */
public final class IgnoreError implements Consumer<Throwable> {
    public static final IgnoreError INSTANCE = new IgnoreError();

    @Override
    public void accept(Throwable throwable) {
    }
}
