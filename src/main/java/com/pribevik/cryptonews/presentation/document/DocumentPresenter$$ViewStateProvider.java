/*
 * Gives Moxy a new DocumentViewState for DocumentPresenter, through which the presenter's view
 * commands reach the attached DocumentView.
 */
package com.pribevik.cryptonews.presentation.document;

import app.shared.core.ui.document.DocumentViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class DocumentPresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new DocumentViewState();
  }
}
