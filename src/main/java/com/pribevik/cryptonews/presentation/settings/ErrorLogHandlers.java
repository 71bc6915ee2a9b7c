/*
 * Logs RxJava stream errors for the settings screen under the "WTF" tag through Timber, with one
 * shared instance per stream chosen by index. SettingsPresenter passes each instance as the error
 * callback of one of its three subscriptions.
 */
package com.pribevik.cryptonews.presentation.settings;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class ErrorLogHandlers<T> implements Consumer {
    public final int index;
    public static final ErrorLogHandlers languagesErrorHandler = new ErrorLogHandlers(0);
    public static final ErrorLogHandlers checkSubscriptionErrorHandler = new ErrorLogHandlers(1);
    public static final ErrorLogHandlers subscriptionErrorHandler = new ErrorLogHandlers(2);

    @Override
    public final void accept(Object value) {
        // Indexes 0 to 2 behave the same and differ only in which subscription they serve. Any
        // other index throws a NullPointerException through throw null, so only the three static
        // instances are valid.
        switch(this.index) {
        case 0: {
            Throwable error = (Throwable) value;
            Timber.tag("WTF").e(error);
            return;
        }
        case 1: {
            Throwable error = (Throwable) value;
            Timber.tag("WTF").e(error);
            return;
        }
        case 2: {
            Throwable error = (Throwable) value;
            Timber.tag("WTF").e(error);
            return;
        }
        default:
            throw null;
        }
    }

    public ErrorLogHandlers(int index) {
        this.index = index;
    }
}
