/*
 * Tells Moxy to back PurchasesPresenter's view with a new PurchasesView$$State, through which
 * getViewState calls reach the fragment.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class PurchasesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PurchasesView$$State();
    }
}
