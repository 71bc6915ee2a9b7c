/*
 * Gives the presenter framework the view state for CoinAlertPresenter: getViewState returns a new
 * CoinAlertViewState on every call.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alert;

import app.client.core.presentation.alerts.edit.CoinAlertViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CoinAlertPresenter$$ViewStateProvider extends ViewStateProvider {
   @Override
   public MvpViewState<? extends MvpView> getViewState() {
      return new CoinAlertViewState();
   }
}
