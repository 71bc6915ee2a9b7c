/*
 * Rx Action whose run does nothing; its shared instance serves as an empty completion callback.
 */
package com.pribevik.cryptonews.presentation.main;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
    }
}
