/*
 * Coroutine exception handler that rejects null arguments and then rethrows the caught throwable
 * unchanged, even a checked one, through a generic helper whose cast the compiler cannot check.
 */
package com.pribevik.cryptonews.presentation.portfolio.coin;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements
        CoroutineExceptionHandler {
    @Override
    public void handleException(CoroutineContext context, Throwable
            exception) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        if (exception == null) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            throw null;
        }

        // rethrow never returns, so this throw is never reached; it only lets the compiler see
        // that the method ends here.
        throw rethrow(exception);
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public CoroutineErrorHandler(CoroutineContext.Key key) {
        super(key);
    }
}
