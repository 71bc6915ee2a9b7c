/*
 * Fills an event parameter map for a purchase action. The action and type are stored as given; the
 * coin's slug is looked up from the presenter's coin id, and the language code is read from
 * preferences when invoked.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The values of a purchase action event: what was done, how, and to which coin. */
public final class PurchaseActionParams implements Function1<Map<String, Object>, Unit> {
    private final PurchasesPresenter presenter;
    private final String action;
    private final String type;

    public PurchaseActionParams(PurchasesPresenter presenter, String action, String type) {
        this.presenter = presenter;
        this.action = action;
        this.type = type;
    }

    @Override
    public Unit invoke(Map<String, Object> params) {
        // put replaces any value the map already held under these keys.
        params.put("Action", action);
        params.put("Type", type);
        params.put("Coin", presenter.coinSlugProvider.getSlug(presenter.coinId));
        params.put("Language", presenter.preferences.getLanguageCode());
        return Unit.INSTANCE;
    }
}
