/*
 * One consumer class serves both activity subscriptions, and its two kind branches behave the same
 * way. A false result leaves the screen open.
 */
package com.pribevik.cryptonews.presentation.settings.password.enter;

import io.reactivex.functions.Consumer;

// Closes the activity once the password (kind 0) or the fingerprint (kind 1) is accepted.
public final class ResultHandler<T> implements Consumer {
    public final int kind;
    /**
     * Held as Object and cast to EnterPasswordActivity only when a true result arrives.
     */
    public final Object activity;

    public ResultHandler(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                Boolean success = (Boolean) value;
                // A null emission throws here instead of being treated as false.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(success, "success");
                if (success.booleanValue()) {
                    ((EnterPasswordActivity) activity).onBackPressed();
                }
            } else {
                // Kinds other than 0 and 1 raise a NullPointerException.
                throw null;
            }
        } else {
            Boolean success = (Boolean) value;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(success, "success");
            if (success.booleanValue()) {
                ((EnterPasswordActivity) activity).onBackPressed();
            }
        }
    }
}
