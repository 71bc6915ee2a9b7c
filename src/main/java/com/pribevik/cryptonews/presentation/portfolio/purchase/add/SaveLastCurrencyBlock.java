/*
 * Used as a coroutine block, it writes the given currency to the presenter's preferences.
 * LoadCurrenciesBlock later reads that value to choose the spinner's starting position.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** The block that keeps the purchase's currency as the one to offer next time. */
final class SaveLastCurrencyBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AddPurchasePresenter presenter;
    private final String currency;

    SaveLastCurrencyBlock(AddPurchasePresenter presenter, String currency, Continuation<? super Unit> continuation) {
        this.presenter = presenter;
        this.currency = currency;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The write runs directly in invoke, so it is done by the time the block returns.
        presenter.preferences.setLastPurchaseCurrency(currency);
        return Unit.INSTANCE;
    }
}
