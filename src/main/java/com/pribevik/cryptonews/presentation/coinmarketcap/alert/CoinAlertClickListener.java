/*
 * onClick casts the stored target to CoinAlertActivity on every click, so a target of any other
 * type throws ClassCastException at that moment rather than at construction. The code and the
 * target are fixed when the listener is built, and one class serves all three actions.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alert;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener for three actions picked by code: 0 goes back, 1 saves, 2 hides the keyboard. Any
 * other code throws a NullPointerException on click.
 */
public final class CoinAlertClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor, it selects the branch onClick takes.
     */
    public final int action;
    /**
     * Held as Object and cast only when a click happens.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                ((CoinAlertActivity)this.target).onBackPressed();
                break;
            case 1:
                // saveAlert is a static method that takes the activity, not an instance call.
                CoinAlertActivity.saveAlert((CoinAlertActivity)this.target);
                break;
            case 2:
                // hides the soft keyboard when the empty area is tapped
                try {
                    CoinAlertActivity activity = (CoinAlertActivity)this.target;
                    View focused = activity.getCurrentFocus();
                    // With nothing focused there is no window token to hide the keyboard from.
                    if(focused != null) {
                        InputMethodManager inputMethodManager = ContextCompat.getSystemService(activity, InputMethodManager.class);
                        if(inputMethodManager != null) {
                            Intrinsics.checkNotNullExpressionValue(focused, "it");
                            // Flag 0 hides the keyboard regardless of how it was opened.
                            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while hiding is only printed, and the click then has no other
                    // effect.
                    e.printStackTrace();
                }
                break;
            default:
                throw null;
        }

    }

    public CoinAlertClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
