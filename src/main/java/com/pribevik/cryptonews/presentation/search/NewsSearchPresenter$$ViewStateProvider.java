/*
 * Supplies Moxy with a new NewsSearchViewState on each getViewState call; the presenter's
 * getViewState calls go through this state object to reach NewsSearchActivity.
 */
package com.pribevik.cryptonews.presentation.search;

import app.news.core.ui.search.NewsSearchViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class NewsSearchPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new NewsSearchViewState();
    }
}
