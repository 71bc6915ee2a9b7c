/*
 * Supplies Moxy with a new AddPurchaseView$$State whenever the add purchase presenter needs a view
 * state.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.add;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class AddPurchasePresenter$$ViewStateProvider extends moxy.ViewStateProvider {
  @Override public MvpViewState<? extends MvpView> getViewState() {
    return new AddPurchaseView$$State();
  }
}
