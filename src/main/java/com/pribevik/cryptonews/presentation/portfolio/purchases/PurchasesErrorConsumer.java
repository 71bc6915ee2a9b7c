/*
 * One shared, stateless handler that sends each stream failure to Timber's error log and goes no
 * further.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** Logs a failure of the purchases stream. */
public final class PurchasesErrorConsumer implements Consumer<Throwable> {
    public static final PurchasesErrorConsumer INSTANCE = new PurchasesErrorConsumer();

    @Override
    public void accept(Throwable error) {
        Timber.e(error);
    }
}
