/*
 * Rx error handler that only prints the throwable's stack trace; a shared INSTANCE is provided for
 * reuse.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alerts;

import io.reactivex.functions.Consumer;

public final class ErrorPrinter<T> implements Consumer<Throwable> {
    public ErrorPrinter() {
    }

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }

    public static final ErrorPrinter INSTANCE = new ErrorPrinter();
}
