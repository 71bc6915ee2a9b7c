/*
 * Holds one Context, set at construction and public, for presenters to read texts from.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase;

import android.content.Context;

/** The purchase screen's context, for the presenters' texts. */
public class ActivityResourceProvider {
    public final Context context;

    public ActivityResourceProvider(Context context) {
        this.context = context;
    }
}
