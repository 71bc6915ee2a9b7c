/*
 * A single click-handler class serves two RelatedActivity controls and switches on a mode fixed at
 * construction. The owner is cast to RelatedActivity on each click, and any mode other than 0 or 1
 * throws a NullPointerException when clicked.
 */
package com.pribevik.cryptonews.presentation.related;

import android.view.View;

// Mode 0 navigates back, mode 1 reloads the related articles.
public final class RelatedClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public RelatedClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((RelatedActivity) this.owner).getPresenter().refresh();
            return;
        }
        ((RelatedActivity) this.owner).onBackPressed();
    }
}
