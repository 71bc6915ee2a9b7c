/*
 * Logs the loaded offerings at debug level through Timber and returns Unit; MainPresenter hands
 * its shared instance to getOfferingsWith as the success callback.
 */
package com.pribevik.cryptonews.presentation.main;

import com.revenuecat.purchases.Offerings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import timber.log.Timber;

public final class OfferingsLogger extends Lambda<Unit> implements Function1<Offerings, Unit> {
    public static final OfferingsLogger INSTANCE = new OfferingsLogger();

    public OfferingsLogger() {
        // Arity one, matching Function1.
        super(1);
    }

    @Override
    public Unit invoke(Offerings it) {
        Timber.d("getOfferings " + it, new Object[0]);
        return Unit.INSTANCE;
    }
}
