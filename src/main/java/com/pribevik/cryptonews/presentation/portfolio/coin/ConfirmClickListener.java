package com.pribevik.cryptonews.presentation.portfolio.coin;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

/**
 * Click listener for the deletion confirmation dialog processing.
 *
 * @param callback Callback will be called with the button type: true Yes, false No.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int buttonType;
    /**
     * The callback is stored as Object and cast on click, so a value that is not a Function1 fails
     * only when a button is pressed.
     */
    public final Object callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button is known from buttonType, and which is ignored. Any type other than 0
        // or 1 throws a NullPointerException.
        switch (this.buttonType) {
            case 0:
                ((Function1) this.callback).invoke(true);
                dialog.dismiss();
                break;
            case 1:
                ((Function1) this.callback).invoke(false);
                dialog.dismiss();
                break;
            default:
                throw null;
        }

    }

    public ConfirmClickListener(int buttonType, Object callback) {
        this.buttonType = buttonType;
        this.callback = callback;
    }
}
