package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import android.view.View;

import app.mobile.core.presentation.items.ListItem;
import app.mobile.core.presentation.market.search.AddItemBlock;
import app.mobile.core.presentation.market.search.FixItemAction;
import app.mobile.core.presentation.market.search.LoadItemBlock;
import app.mobile.core.presentation.market.search.PresenterExceptionHandler;
import app.mobile.core.presentation.market.search.SetPinnedBlock;
import e.i.b.d.b0.f;

import kotlinx.coroutines.CoroutineExceptionHandler;

import m0.Unit;
import m0.s.b.Function2;
import m0.s.c.Intrinsics;
import m0.s.c.Lambda;

/** Handles coin item actions (0 open, 1 pin, 2 alert, 3 add), chosen by mode. */
public final class ItemActionHandler extends Lambda implements Function2 {
    /**
     * Any mode outside 0 to 3 throws on invoke.
     */
    public final int mode;
    public final Object target;

    public ItemActionHandler(int i, Object obj) {
        super(2);
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                View view = (View) obj;
                int intValue = ((Number) obj2).intValue();
                if (view == null) {
                    Intrinsics.a("<anonymous parameter 0>");
                    throw null;
                }
                // The second argument is the adapter position. Rows without a coin item return
                // null, and the tap is ignored.
                ListItem.CoinItem coinItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoinItem(intValue);
                if (coinItem != null) {
                    ((CoinSearchActivity) this.target).getPresenter().getViewState().openCoin(coinItem.id, coinItem.slug, coinItem.name, coinItem.symbol, false);
                }
                return Unit.INSTANCE;
            case 1:
                View view2 = (View) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (view2 == null) {
                    Intrinsics.a("view");
                    throw null;
                }
                ListItem.CoinItem pinnedItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoinItem(intValue2);
                if (pinnedItem != null) {
                    CoinSearchPresenter presenter = ((CoinSearchActivity) this.target).getPresenter();
                    int i = pinnedItem.id;
                    String str = pinnedItem.slug;
                    // The pin view's activated state is passed unchanged to both SetPinnedBlock
                    // and the FixItem event.
                    boolean isActivated = view2.isActivated();
                    if (str != null) {
                        f.b(presenter.scope, null, null, new SetPinnedBlock(presenter, i, str, isActivated, null), 3, null);
                        presenter.analytics.logEvent("FixItem", new FixItemAction(presenter, isActivated, i));
                    } else {
                        // A coin item without a slug throws instead of pinning.
                        Intrinsics.a("coinSlug");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 2:
                View view3 = (View) obj;
                int intValue3 = ((Number) obj2).intValue();
                if (view3 == null) {
                    Intrinsics.a("<anonymous parameter 0>");
                    throw null;
                }
                ListItem.CoinItem alertItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoinItem(intValue3);
                if (alertItem != null) {
                    CoinSearchPresenter presenter2 = ((CoinSearchActivity) this.target).getPresenter();
                    if (presenter2 == null) {
                        throw null;
                    } else if (alertItem.hasAlert) {
                        presenter2.getViewState().openCoin(alertItem.id, alertItem.slug, alertItem.name, alertItem.symbol, true);
                    } else if (presenter2.preferences.isPremium()) {
                        presenter2.getViewState().openCoinAlert(alertItem.id);
                    } else {
                        // Progress is switched on here and never switched off in this class.
                        presenter2.getViewState().showProgress(true);
                        f.b(presenter2.scope, new PresenterExceptionHandler(CoroutineExceptionHandler.Key, presenter2), null, new LoadItemBlock(presenter2, alertItem, null), 2, null);
                    }
                }
                return Unit.INSTANCE;
            case 3:
                View view4 = (View) obj;
                int intValue4 = ((Number) obj2).intValue();
                if (view4 == null) {
                    Intrinsics.a("<anonymous parameter 0>");
                    throw null;
                }
                ListItem.CoinItem addedItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoinItem(intValue4);
                if (addedItem != null) {
                    CoinSearchPresenter presenter3 = ((CoinSearchActivity) this.target).getPresenter();
                    // Adding launches AddItemBlock with the tapped coin item and does nothing on
                    // this screen directly.
                    f.b(presenter3.scope, null, null, new AddItemBlock(presenter3, addedItem, null), 3, null);
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
