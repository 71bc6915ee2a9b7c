/*
 * An RxJava Action that does nothing when the source completes; every caller shares the one
 * INSTANCE.
 */
package app.common.core.presentation.market.exchanges;

import io.reactivex.functions.Action;

/** The click report's answer matters to no one. */
public final class IgnoreResult implements Action {
    public static final IgnoreResult INSTANCE = new IgnoreResult();

    @Override
    public void run() {
    }
}
