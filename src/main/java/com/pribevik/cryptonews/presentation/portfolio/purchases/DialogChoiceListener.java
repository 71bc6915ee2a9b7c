/*
 * Adapts a Kotlin one-argument callback to an Android dialog button: each click passes a fixed
 * boolean to the callback and then dismisses the dialog.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

/** Dialog button listener: type 0 answers true, type 1 answers false. */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Stored as Object and cast to Function1 on each click, so any other object fails there with
     * ClassCastException.
     */
    public final Object callback;

    public DialogChoiceListener(int i, Object obj) {
        this.type = i;
        this.callback = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        if (i2 == 0) {
            ((Function1) this.callback).invoke(true);
            dialogInterface.dismiss();
        } else if (i2 == 1) {
            ((Function1) this.callback).invoke(false);
            dialogInterface.dismiss();
        } else {
            // A type other than 0 or 1 throws a NullPointerException on click, without calling
            // back or dismissing.
            throw null;
        }
    }
}
