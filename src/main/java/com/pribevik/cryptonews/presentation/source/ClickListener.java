/*
 * Click handler shared by the sources screen's toolbar navigation, clear-search icon and error
 * refresh button, choosing the action by type.
 */
package com.pribevik.cryptonews.presentation.source;

import android.view.View;
import android.widget.EditText;

import app.shared.core.ViewIds;

// 0 - navigate back, 1 - clear the search text, 2 - reload the sources.
public final class ClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Typed as Object but cast to NewsFeedSourcesActivity on every click, so it must be one.
     */
    public final Object activity;

    public ClickListener(int type, Object activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        // Any type other than 0, 1 or 2 throws a NullPointerException when clicked.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    throw null;
                }
                ((NewsFeedSourcesActivity) activity).getPresenter().loadSources();
                return;
            }
            ((EditText) ((NewsFeedSourcesActivity) activity).findCachedViewById(ViewIds.searchEditText)).setText("");
            return;
        }
        ((NewsFeedSourcesActivity) activity).onBackPressed();
    }
}
