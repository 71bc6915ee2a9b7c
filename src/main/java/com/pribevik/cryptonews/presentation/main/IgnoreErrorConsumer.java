/*
 * Rx error consumer whose accept does nothing, so errors passed to it are dropped silently.
 */
package com.pribevik.cryptonews.presentation.main;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer<T> implements Consumer {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Object error) {
    }
}
