/*
 * Error consumer that discards every value it receives, so a subscription can ignore failures.
 */
package com.pribevik.cryptonews.presentation.notifications;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer<T> implements Consumer {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public void accept(Object error) {
    }
}
