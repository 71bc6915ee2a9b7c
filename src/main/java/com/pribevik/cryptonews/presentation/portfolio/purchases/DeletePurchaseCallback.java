/*
 * Receives the user's answer to the delete question. On yes it deletes the purchase by its id
 * through the portfolio interactor on an io thread; on no it does nothing.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

/** The answer to the delete question: yes deletes the purchase from the database. */
public final class DeletePurchaseCallback implements Function1<Boolean, Unit> {
    private final PurchasesPresenter presenter;
    private final PurchaseListItem.Purchase purchase;

    public DeletePurchaseCallback(PurchasesPresenter presenter, PurchaseListItem.Purchase purchase) {
        this.presenter = presenter;
        this.purchase = purchase;
    }

    @Override
    public Unit invoke(Boolean confirmed) {
        // confirmed is unboxed here, so a null answer throws; callers must pass true or false.
        if (confirmed) {
            presenter.disposables.add(Completable.fromAction(() -> presenter.portfolioInteractor.deletePurchase(purchase.id))
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> { }, Timber::e));
        }
        return Unit.INSTANCE;
    }
}
