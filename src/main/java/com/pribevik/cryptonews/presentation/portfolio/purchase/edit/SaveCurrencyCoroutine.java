/*
 * A coroutine body that writes the captured currency to the presenter's preferences as the last
 * purchase currency. The work runs synchronously inside invoke, so the block completes without
 * suspending.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.edit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** The block that keeps the purchase's currency as the one to offer next time. */
final class SaveCurrencyCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final EditPurchasePresenter presenter;
    private final String currency;

    SaveCurrencyCoroutine(EditPurchasePresenter presenter, String currency, Continuation<? super Unit> continuation) {
        this.presenter = presenter;
        this.currency = currency;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        presenter.getPreferences().setLastPurchaseCurrency(currency);
        // Returning Unit rather than the suspension marker tells the coroutine machinery the block
        // has finished.
        return Unit.INSTANCE;
    }
}
