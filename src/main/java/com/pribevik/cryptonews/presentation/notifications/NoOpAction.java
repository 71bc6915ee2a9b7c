/*
 * Completion action that does nothing, for subscriptions that need no completion handling.
 */
package com.pribevik.cryptonews.presentation.notifications;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
    }
}
