/*
 * Supplies a new FeedbackViewState each time Moxy asks for FeedbackPresenter's view state.
 */
package com.pribevik.cryptonews.presentation.feedback;

import com.app.shared.presentation.feedback.FeedbackViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class FeedbackPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FeedbackViewState();
    }
}
