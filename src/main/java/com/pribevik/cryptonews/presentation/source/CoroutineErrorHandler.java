/*
 * Coroutine exception handler installed in NewsFeedSourcesPresenter's scope that passes any
 * uncaught coroutine exception back out of handleException unchanged.
 */
package com.pribevik.cryptonews.presentation.source;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

// Rethrows every exception of the presenter's coroutines.
public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CoroutineErrorHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // T is fixed to RuntimeException so checked exceptions need no throws clause; the helper
        // never returns, and its return type only lets this line be a throw.
        throw CoroutineErrorHandler.<RuntimeException>sneakyThrow(exception);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
