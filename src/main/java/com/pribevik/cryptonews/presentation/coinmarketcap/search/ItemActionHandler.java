package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import android.view.View;

import app.core.main.presentation.list.ListItem;
import app.mobile.core.presentation.market.search.AddItemBlock;
import app.mobile.core.presentation.market.search.FixItemAction;
import app.mobile.core.presentation.market.search.LoadItemBlock;
import app.mobile.core.presentation.market.search.PresenterExceptionHandler;
import app.mobile.core.presentation.market.search.SetPinnedBlock;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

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
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                }
                // The second argument is the adapter position. Rows without a coin item return
                // null, and the tap is ignored.
                ListItem.Coin coinItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoin(intValue);
                if (coinItem != null) {
                    ((CoinSearchActivity) this.target).getPresenter().getViewState().openCoin(coinItem.id, coinItem.slug, coinItem.name, coinItem.symbol, false);
                }
                return Unit.INSTANCE;
            case 1:
                View view2 = (View) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (view2 == null) {
                    Intrinsics.checkNotNullParameter(null, "view");
                    throw null;
                }
                ListItem.Coin pinnedItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoin(intValue2);
                if (pinnedItem != null) {
                    CoinSearchPresenter presenter = ((CoinSearchActivity) this.target).getPresenter();
                    int i = pinnedItem.id;
                    String str = pinnedItem.slug;
                    // The pin view's activated state is passed unchanged to both SetPinnedBlock
                    // and the FixItem event.
                    boolean isActivated = view2.isActivated();
                    if (str != null) {
                        BuildersKt.launch(presenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetPinnedBlock(presenter, i, str, isActivated));
                        presenter.analytics.logEvent("FixItem", new FixItemAction(presenter, isActivated, i));
                    } else {
                        // A coin item without a slug throws instead of pinning.
                        Intrinsics.checkNotNullParameter(null, "coinSlug");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 2:
                View view3 = (View) obj;
                int intValue3 = ((Number) obj2).intValue();
                if (view3 == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                }
                ListItem.Coin alertItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoin(intValue3);
                if (alertItem != null) {
                    CoinSearchPresenter presenter2 = ((CoinSearchActivity) this.target).getPresenter();
                    if (presenter2 == null) {
                        throw null;
                    } else if (alertItem.hasAlert) {
                        presenter2.getViewState().openCoin(alertItem.id, alertItem.slug, alertItem.name, alertItem.symbol, true);
                    } else if (presenter2.preferences.isAdFree()) {
                        presenter2.getViewState().openCoinAlert(alertItem.id);
                    } else {
                        // Progress is switched on here and never switched off in this class.
                        presenter2.getViewState().showProgress(true);
                        BuildersKt.launch(presenter2.scope, new PresenterExceptionHandler(CoroutineExceptionHandler.Key, presenter2), CoroutineStart.DEFAULT, new LoadItemBlock(presenter2, alertItem));
                    }
                }
                return Unit.INSTANCE;
            case 3:
                View view4 = (View) obj;
                int intValue4 = ((Number) obj2).intValue();
                if (view4 == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                }
                ListItem.Coin addedItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoin(intValue4);
                if (addedItem != null) {
                    CoinSearchPresenter presenter3 = ((CoinSearchActivity) this.target).getPresenter();
                    // Adding launches AddItemBlock with the tapped coin item and does nothing on
                    // this screen directly.
                    BuildersKt.launch(presenter3.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddItemBlock(presenter3, addedItem));
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
