package com.pribevik.cryptonews.presentation.settings.password.enter;

import io.reactivex.functions.Consumer;

// Closes the activity once the password (kind 0) or the fingerprint (kind 1) is accepted.
public final class ResultHandler<T> implements Consumer {
    /**
     * Kinds 0 and 1 take the same action. Any other kind throws on the first result.
     */
    public final int kind;
    /**
     * Must be an EnterPasswordActivity; it is cast on every successful result.
     */
    public final Object activity;

    public ResultHandler(int kind, Object obj) {
        this.kind = kind;
        this.activity = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = kind;
        if (i != 0) {
            if (i == 1) {
                Boolean bool = (Boolean) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bool, "success");
                // A false result leaves the activity open so the user can retry.
                if (bool.booleanValue()) {
                    ((EnterPasswordActivity) activity).onBackPressed();
                }
            } else {
                throw null;
            }
        } else {
            Boolean bool2 = (Boolean) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bool2, "success");
            if (bool2.booleanValue()) {
                ((EnterPasswordActivity) activity).onBackPressed();
            }
        }
    }
}
