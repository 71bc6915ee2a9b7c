/*
 * Handles clicks on the toolbar navigation, the search-parameters title and the clear button, with
 * one instance per action code built in NewsSearchActivity.onCreate. Every branch casts owner to
 * NewsSearchActivity.
 */
package com.pribevik.cryptonews.presentation.search;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import app.shared.core.ViewIds;
import app.news.core.ui.search.SearchAction;

import kotlin.jvm.internal.Intrinsics;

// 0: back navigation, 1: toggles the search parameters, 2: clears the search
public final class NavigationClickListener implements View.OnClickListener {
    public final int type;

    public final Object owner;

    public NavigationClickListener(
            final int type,
            final Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        switch (type) {
            case 0:
                ((NewsSearchActivity) owner).onBackPressed();
                break;
            case 1:
                NewsSearchActivity activity = (NewsSearchActivity) owner;
                Group searchParamsGroup = (Group) activity.findViewCached(ViewIds.searchParamsGroup);
                Intrinsics.checkNotNullExpressionValue(searchParamsGroup, "searchParamsGroup");
                // The group is shown when it is GONE or INVISIBLE and hidden when VISIBLE, and
                // setSearchParamsVisible swaps the arrow icon to match.
                NewsSearchActivity.setSearchParamsVisible(activity, !(searchParamsGroup.getVisibility() == View.VISIBLE));
                break;
            case 2:
                NewsSearchPresenter presenter = ((NewsSearchActivity) owner).getPresenter();
                // Emptying the query also runs the activity's TextWatcher, which dispatches Clear
                // for empty text. The view is cleared and hasMoreArticles is reset before the
                // explicit Clear below, so that action is handled with the flag already false.
                presenter.getViewState().clearQuery();
                presenter.getViewState().clearItems();
                presenter.hasMoreArticles = false;
                presenter.dispatch(SearchAction.Clear.INSTANCE);
                break;
            default:
                throw null;
        }
    }
}
