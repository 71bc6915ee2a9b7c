/*
 * Click listener that dispatches on an action code against a DocumentActivity target: 0 calls
 * onBackPressed, 1 asks the activity's presenter to load the document again, and any other code
 * throws.
 */
package com.pribevik.cryptonews.presentation.document;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            DocumentPresenter presenter = ((DocumentActivity) target).presenter;
            presenter.loadDocument();
            return;
        }
        ((DocumentActivity) target).onBackPressed();
    }
}
