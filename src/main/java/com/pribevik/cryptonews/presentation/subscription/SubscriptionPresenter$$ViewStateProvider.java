/*
 * Gives Moxy the view state for the subscription presenter: each getViewState call returns a new
 * SubscriptionViewState, which stands between the presenter and its attached view.
 */
package com.pribevik.cryptonews.presentation.subscription;

import app.main.core.presentation.subscription.SubscriptionViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SubscriptionPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SubscriptionViewState();
    }
}
