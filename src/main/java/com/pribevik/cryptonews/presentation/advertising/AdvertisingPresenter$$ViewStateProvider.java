/*
 * Gives Moxy a new AdvertisingViewState for the advertising presenter, which forwards view
 * commands to the attached AdvertisingView.
 */
package com.pribevik.cryptonews.presentation.advertising;

import app.common.core.ui.advertising.AdvertisingViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class AdvertisingPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AdvertisingViewState();
    }
}
