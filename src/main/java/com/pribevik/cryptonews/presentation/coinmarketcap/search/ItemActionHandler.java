/*
 * One Function2 class whose mode picks the coin-row action to run. Each call receives a view and a
 * boxed position, looks up the coin at that position in the activity's adapter, and does nothing
 * when no coin is found there. Depending on the mode, it either calls the presenter's view state
 * directly to open a screen or launches a coroutine block in the presenter scope. Every mode casts
 * target to CoinSearchActivity, and any mode other than 0 to 3 throws NullPointerException when
 * invoked.
 */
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
     * Fixed at construction; onCreate creates one instance each for 0, 1, 2 and 3.
     */
    public final int mode;
    public final Object target;

    public ItemActionHandler(int mode, Object target) {
        // Declares an arity of two to match Function2.
        super(2);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object viewArgument, Object positionArgument) {
        switch (this.mode) {
            case 0:
                View openView = (View) viewArgument;
                // The position arrives boxed, so any Number is accepted and unboxed to an int.
                int openPosition = ((Number) positionArgument).intValue();
                if (openView == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                }
                ListItem.Coin coinItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoin(openPosition);
                if (coinItem != null) {
                    ((CoinSearchActivity) this.target).getPresenter().getViewState().openCoin(coinItem.id, coinItem.slug, coinItem.name, coinItem.symbol, false);
                }
                return Unit.INSTANCE;
            case 1:
                View pinView = (View) viewArgument;
                int pinPosition = ((Number) positionArgument).intValue();
                if (pinView == null) {
                    Intrinsics.checkNotNullParameter(null, "view");
                    throw null;
                }
                ListItem.Coin pinnedItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoin(pinPosition);
                if (pinnedItem != null) {
                    CoinSearchPresenter presenter = ((CoinSearchActivity) this.target).getPresenter();
                    int coinId = pinnedItem.id;
                    String coinSlug = pinnedItem.slug;
                    // The pin view's activated state is passed unchanged both to SetPinnedBlock
                    // and to the "FixItem" analytics event, so the two always agree.
                    boolean isActivated = pinView.isActivated();
                    if (coinSlug != null) {
                        BuildersKt.launch(presenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetPinnedBlock(presenter, coinId, coinSlug, isActivated));
                        presenter.analytics.logEvent("FixItem", new FixItemAction(presenter, isActivated, coinId));
                    } else {
                        Intrinsics.checkNotNullParameter(null, "coinSlug");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 2:
                View alertView = (View) viewArgument;
                int alertPosition = ((Number) positionArgument).intValue();
                if (alertView == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                }
                ListItem.Coin alertItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoin(alertPosition);
                if (alertItem != null) {
                    CoinSearchPresenter alertPresenter = ((CoinSearchActivity) this.target).getPresenter();
                    if (alertPresenter == null) {
                        throw null;
                    } else if (alertItem.hasAlert) {
                        alertPresenter.getViewState().openCoin(alertItem.id, alertItem.slug, alertItem.name, alertItem.symbol, true);
                    } else if (alertPresenter.preferences.isAdFree()) {
                        alertPresenter.getViewState().openCoinAlert(alertItem.id);
                    } else {
                        alertPresenter.getViewState().showProgress(true);
                        // This is the only launch in this class given an exception handler;
                        // PresenterExceptionHandler is built with the presenter and receives this
                        // coroutine's failures.
                        BuildersKt.launch(alertPresenter.scope, new PresenterExceptionHandler(CoroutineExceptionHandler.Key, alertPresenter), CoroutineStart.DEFAULT, new LoadItemBlock(alertPresenter, alertItem));
                    }
                }
                return Unit.INSTANCE;
            case 3:
                View addView = (View) viewArgument;
                int addPosition = ((Number) positionArgument).intValue();
                if (addView == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                }
                ListItem.Coin addedItem = CoinSearchActivity.getCoinsAdapter((CoinSearchActivity) this.target).getCoin(addPosition);
                if (addedItem != null) {
                    CoinSearchPresenter addPresenter = ((CoinSearchActivity) this.target).getPresenter();
                    // The whole coin item is handed to AddItemBlock; this handler does not change
                    // the view state itself.
                    BuildersKt.launch(addPresenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddItemBlock(addPresenter, addedItem));
                }
                return Unit.INSTANCE;
            default:
                // Unknown modes throw NullPointerException.
                throw null;
        }
    }
}
