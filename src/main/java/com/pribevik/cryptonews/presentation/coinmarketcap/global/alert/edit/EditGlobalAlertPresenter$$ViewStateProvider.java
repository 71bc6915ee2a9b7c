/*
 * Supplies Moxy with a new EditGlobalAlertViewState on each getViewState call; the presenter's
 * commands to the edit-alert view pass through that object.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit;

import app.crypto.news.presentation.market.global.alert.edit.EditGlobalAlertViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class EditGlobalAlertPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new EditGlobalAlertViewState();
    }
}
