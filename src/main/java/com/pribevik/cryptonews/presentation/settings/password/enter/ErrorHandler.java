/*
 * Two shared instances exist, one per result stream, differing only in kind. accept casts the
 * value to Throwable and returns without acting on it.
 */
package com.pribevik.cryptonews.presentation.settings.password.enter;

import io.reactivex.functions.Consumer;

// Error consumer for the result streams; errors are ignored.
public final class ErrorHandler<T> implements Consumer {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                Throwable error = (Throwable) value;
                return;
            }
            // Any kind other than 0 or 1 reaches throw null, which raises a NullPointerException.
            throw null;
        }
        Throwable error = (Throwable) value;
    }

    public static final ErrorHandler PASSWORD_ERROR_HANDLER = new ErrorHandler(0);
    public static final ErrorHandler FINGERPRINT_ERROR_HANDLER = new ErrorHandler(1);
}
