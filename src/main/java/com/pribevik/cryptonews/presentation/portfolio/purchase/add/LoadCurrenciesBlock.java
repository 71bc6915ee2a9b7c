/*
 * Used as a coroutine block, it subscribes to the server currency list on the io scheduler and
 * hands the list to the view on the main thread. The subscription is kept in the presenter's
 * disposables.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

/** The block that loads the currency list from the server, the last purchase's currency chosen. */
final class LoadCurrenciesBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AddPurchasePresenter presenter;

    LoadCurrenciesBlock(AddPurchasePresenter presenter, Continuation<? super Unit> continuation) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // indexOf gives -1 when the last purchase currency is not in the list, and Math.max turns
        // that into 0, so the first currency is chosen.
        presenter.disposables.add(presenter.currenciesRepository.getCurrencies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(currencies -> presenter.getViewState().showCurrencies(currencies,
                        Math.max(0, currencies.indexOf(presenter.preferences.getLastPurchaseCurrency()))), Timber::e));
        return Unit.INSTANCE;
    }
}
