package com.pribevik.cryptonews.presentation.notifications;

import k0.d.b0.Action;

/**
 * Completion handler that does nothing, for calls whose success needs no reaction.
 */
public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
    }
}
