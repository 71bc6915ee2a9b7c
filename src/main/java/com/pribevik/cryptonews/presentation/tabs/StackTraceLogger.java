/*
 * An RxJava error Consumer that prints the throwable's stack trace; the two static instances are
 * shared handlers told apart by handlerId.
 */
package com.pribevik.cryptonews.presentation.tabs;

import io.reactivex.functions.Consumer;

/**
 * One class serves both handlers, picked by handlerId. Ids 0 and 1 both print the stack trace.
 */
public final class StackTraceLogger<T> implements Consumer<Throwable> {
    /**
     * Static, so one instance serves every subscription; nothing in accept depends on T.
     */
    public static final StackTraceLogger<Object> loadErrorHandler = new StackTraceLogger<>(0);
    public static final StackTraceLogger<Object> offlineErrorHandler = new StackTraceLogger<>(1);

    public final int handlerId;

    public StackTraceLogger(int handlerId) {
        this.handlerId = handlerId;
    }

    @Override
    public final void accept(Throwable error) {
        int id = handlerId;
        // Any id other than 0 or 1 throws a NullPointerException.
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            error.printStackTrace();
            return;
        }
        error.printStackTrace();
    }
}
