/*
 * Supplies Moxy with a new NewsFeedSourcesViewState for NewsFeedSourcesPresenter; it is the object
 * that presenter's getViewState calls return.
 */
package com.pribevik.cryptonews.presentation.source;

import app.main.core.presentation.source.NewsFeedSourcesViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class NewsFeedSourcesPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new NewsFeedSourcesViewState();
    }
}
