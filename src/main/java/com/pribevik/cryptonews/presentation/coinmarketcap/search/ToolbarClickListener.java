/*
 * One click listener class for two views, with the type fixed at construction. Type 0 delegates to
 * back handling. Type 1 resets the search in this order: hide progress, empty the text field
 * (which also fires the text watcher), clear the list, reset hasResults, then launch
 * ClearSearchBlock.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import android.view.View;

import app.mobile.core.presentation.market.search.ClearSearchBlock;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Handles the toolbar navigation click (type 0) and the clear button click (type 1). */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ToolbarClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        if (type == 0) {
            ((CoinSearchActivity) this.target).onBackPressed();
        } else if (type == 1) {
            CoinSearchPresenter presenter = ((CoinSearchActivity) this.target).getPresenter();
            presenter.getViewState().showProgress(false);
            presenter.getViewState().clearQuery();
            presenter.getViewState().clearItems();
            // hasResults is reset synchronously, before the clearing coroutine is launched.
            presenter.hasResults = false;
            BuildersKt.launch(presenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClearSearchBlock(presenter));
        } else {
            // Any other type throws NullPointerException on click.
            throw null;
        }
    }
}
