/*
 * Used as a coroutine block, it stores a new purchase under the presenter's portfolio coin on the
 * io scheduler. It reports the outcome on the main thread and keeps the subscription in the
 * presenter's disposables.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import app.shared.common.domain.entity.portfolio.CoinPurchase;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

/** The block that stores the new purchase, then shows the message and closes the form. */
final class SavePurchaseBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AddPurchasePresenter presenter;
    private final String name;
    private final double amount;
    private final double price;
    private final String currency;

    SavePurchaseBlock(AddPurchasePresenter presenter, String name, double amount, double price, String currency, Continuation<? super Unit> continuation) {
        this.presenter = presenter;
        this.name = name;
        this.amount = amount;
        this.price = price;
        this.currency = currency;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Nothing is saved until subscription. The interactor call then runs inside fromAction on
        // the io thread, with the form's name, amount, price and currency.
        presenter.disposables.add(Completable.fromAction(() -> presenter.portfolioInteractor.savePurchase(presenter.portfolioCoinId,
                        new CoinPurchase(null, name, amount, price, currency, 0)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The message is issued before close, so the confirmation is sent while the
                    // form is still open.
                    presenter.getViewState().showPurchaseAddedMessage();
                    presenter.getViewState().close();
                }, error -> {
                    // Only a failure clears isSaving and logs the error. After success the form
                    // closes with the flag still set.
                    presenter.isSaving = false;
                    Timber.e(error);
                }));
        return Unit.INSTANCE;
    }
}
