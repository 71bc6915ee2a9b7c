/*
 * Supplies an RxJava error callback that drops every Throwable it receives; the one shared
 * INSTANCE is passed as the onError handler, so failing streams end quietly instead of falling
 * through to RxJava's global error handling.
 */
package com.pribevik.cryptonews.presentation.subscription;

import io.reactivex.functions.Consumer;

public final class SubscriptionPresenter$IgnoreErrorConsumer<T> implements Consumer<Throwable> {
    public static final SubscriptionPresenter$IgnoreErrorConsumer<Object> INSTANCE = new SubscriptionPresenter$IgnoreErrorConsumer<>();

    @Override
    public void accept(Throwable error) {
        // Errors are ignored
    }
}
