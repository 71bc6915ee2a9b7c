/*
 * Stateless singleton click listener whose onClick does nothing, which DebugActivity attaches to
 * its exception button.
 */
package com.pribevik.cryptonews.presentation.debug;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {}
}
