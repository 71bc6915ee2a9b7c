/*
 * Asks the presenter for the next page each time the inherited endless-scroll logic calls
 * onLoadMore, and stops once every page of the current query has loaded.
 */
package com.pribevik.cryptonews.presentation.exchanges.search;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.news.core.common.scroll.EndlessScrollListener;

public final class ScrollListener extends EndlessScrollListener {
    public final ExchangeSearchActivity activity;

    public ScrollListener(LinearLayoutManager layoutManager, ExchangeSearchActivity activity) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ExchangeSearchPresenter presenter = this.activity.getPresenter();
        // currentPage is the next page to fetch; with pageCount 3, pages 2 and 3 load, and
        // loadExchanges ignores calls while a load runs.
        if (presenter.currentPage <= presenter.pageCount) {
            presenter.loadExchanges();
        }
    }
}
