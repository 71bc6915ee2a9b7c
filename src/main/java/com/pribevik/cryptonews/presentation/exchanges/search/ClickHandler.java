/*
 * Handles the two click targets of the exchange search screen, chosen by action: 0 goes back, and
 * 1 cancels any running search and resets the screen to an empty, idle state with no query.
 */
package com.pribevik.cryptonews.presentation.exchanges.search;

import android.view.View;

import io.reactivex.disposables.Disposable;

public final class ClickHandler implements View.OnClickListener {

    // 0: navigate back, 1: clear the search.
    public final int action;
    public final ExchangeSearchActivity activity;

    public ClickHandler(int action, ExchangeSearchActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            activity.onBackPressed();
        } else if (action == 1) {
            ExchangeSearchPresenter presenter = activity.getPresenter();
            // Disposing first stops a pending response from calling showItems after the list has
            // been cleared.
            Disposable subscription = presenter.searchDisposable;
            if (subscription != null) {
                subscription.dispose();
            }
            presenter.getViewState().showLoading(false);
            // Emptying the field fires the activity's TextWatcher, so the presenter also hides the
            // clear button.
            presenter.getViewState().clearSearchText();
            presenter.getViewState().clearItems();
            presenter.hasItems = false;
        } else {
            throw null;
        }
    }
}
