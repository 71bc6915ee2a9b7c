/*
 * Error callback for the three security-setting subscriptions of SecurityPresenter; the shared
 * instances for types 0, 1 and 2 drop every error, and RxJava then ends that subscription.
 */
package com.pribevik.cryptonews.presentation.settings.security;

import io.reactivex.functions.Consumer;

// Errors of the security subjects are ignored.
public final class ErrorIgnoringConsumer<T> implements Consumer<T> {
    public static final ErrorIgnoringConsumer PASSWORD_ENTERED = new ErrorIgnoringConsumer<>(0);
    public static final ErrorIgnoringConsumer FINGERPRINT_STATE = new ErrorIgnoringConsumer<>(1);
    public static final ErrorIgnoringConsumer PASSWORD_SET = new ErrorIgnoringConsumer<>(2);
    public final int type;

    public ErrorIgnoringConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(T error) {
        int type = this.type;
        // Any type other than 0, 1 or 2 throws a NullPointerException.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    throw null;
                }
            }
        }
    }
}
