/*
 * Logs a failed offerings request at debug level through Timber and returns Unit; MainPresenter
 * hands its shared instance to getOfferingsWith as the error callback.
 */
package com.pribevik.cryptonews.presentation.main;

import com.revenuecat.purchases.PurchasesError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

public final class OfferingsErrorLogger extends Lambda<Unit> implements Function1<PurchasesError, Unit> {
    public static final OfferingsErrorLogger INSTANCE = new OfferingsErrorLogger();

    public OfferingsErrorLogger() {
        // Arity one, matching Function1.
        super(1);
    }

    @Override
    public Unit invoke(PurchasesError it) {
        Timber.d("getOfferings error " + it, new Object[0]);
        return Unit.INSTANCE;
    }
}
