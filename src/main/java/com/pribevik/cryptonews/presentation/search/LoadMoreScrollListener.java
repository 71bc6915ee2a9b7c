/*
 * Bridges the endless-scroll base class to the search screen: each onLoadMore callback from
 * EndlessScrollListener dispatches SearchAction.Paginate to the presenter of the activity passed
 * in.
 */
package com.pribevik.cryptonews.presentation.search;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.news.core.common.scroll.EndlessScrollListener;
import app.news.core.ui.search.SearchAction;

public final class LoadMoreScrollListener extends EndlessScrollListener {
    public final NewsSearchActivity activity;

    @Override
    public void onLoadMore() {
        activity.getPresenter().dispatch(SearchAction.Paginate.INSTANCE);
    }

    public LoadMoreScrollListener(LinearLayoutManager layoutManager, NewsSearchActivity activity, LinearLayoutManager layoutManager2) {
        super(layoutManager);
        this.activity = activity;
    }
}
