/*
 * Supplies Moxy with a new PortfolioCoinDetailsView$$State whenever the coin details presenter
 * needs a view state.
 */
package com.pribevik.cryptonews.presentation.portfolio.details;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class PortfolioCoinDetailsPresenter$$ViewStateProvider extends moxy.ViewStateProvider {
  @Override public MvpViewState<? extends MvpView> getViewState() {
    return new PortfolioCoinDetailsView$$State();
  }
}
