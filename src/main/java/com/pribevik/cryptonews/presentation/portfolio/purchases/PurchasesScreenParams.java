/*
 * Fills an event's parameter map with the coin's slug, looked up from the presenter's coin id, and
 * the sort type read from preferences when invoked.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The values of the purchases screen's end event: the coin and the sort shown. */
public final class PurchasesScreenParams implements Function1<Map<String, Object>, Unit> {
    private final PurchasesPresenter presenter;

    public PurchasesScreenParams(PurchasesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> params) {
        params.put("Coin", presenter.coinSlugProvider.getSlug(presenter.coinId));
        // name() gives the constant as written, for example PRICE_DESC.
        params.put("SortType", presenter.preferences.getPurchasesSortType().name());
        return Unit.INSTANCE;
    }
}
