package com.pribevik.cryptonews.presentation.portfolio.details;

import kotlinx.coroutines.CoroutineExceptionHandler;

import m0.p.f;
import m0.s.c.i;

/**
 * This handler resolves nothing. A non-null exception is thrown again unchanged, and a null
 * context or exception ends in a NullPointerException.
 */
public final class PortfolioCoinDetailsPresenter$ExceptionHandler extends m0.p.a implements CoroutineExceptionHandler {
    public PortfolioCoinDetailsPresenter$ExceptionHandler(f.b key) {
        super(key);
    }

    @Override
    public void handleException(f context, Throwable exception) {
        try {
            if (context == null) {
                i.a("context");
                throw null;
            } else if (exception != null) {
                throw exception;
            } else {
                i.a("exception");
                throw null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
