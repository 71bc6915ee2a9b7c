/*
 * Supplies Moxy with MainPresenter's view state: every getViewState call creates and returns a
 * fresh MainViewState, typed as an MvpViewState.
 */
package com.pribevik.cryptonews.presentation.main;

import com.app.news.presentation.main.MainViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class MainPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MainViewState();
    }
}
