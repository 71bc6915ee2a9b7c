/*
 * Gives the presenter framework a new offer-news view state object, which carries the commands the
 * presenter sends to its view.
 */
package com.pribevik.cryptonews.presentation.offernews;

import app.shared.core.ui.offernews.OfferNewsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class OfferNewsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OfferNewsViewState();
    }
}
