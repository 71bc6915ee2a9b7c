/*
 * Registers under the key given to its constructor. Any exception it is handed is thrown straight
 * back out to the caller of handleException.
 */
package com.pribevik.cryptonews.presentation.portfolio.details;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

/**
 * This handler resolves nothing. A non-null exception is thrown again unchanged, and a null
 * context or exception ends in a NullPointerException.
 */
public final class RethrowingExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public RethrowingExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        try {
            if (context == null) {
                Intrinsics.throwJavaNpe("context");
                throw null;
            } else if (exception != null) {
                throw exception;
            } else {
                Intrinsics.throwJavaNpe("exception");
                throw null;
            }
        } catch (Throwable thrown) {
            // Every path lands here, the exceptions from the null checks included. rethrow never
            // returns; its return type only lets this line be written as a throw. Because T is
            // inferred as unchecked, handleException needs no throws clause.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
