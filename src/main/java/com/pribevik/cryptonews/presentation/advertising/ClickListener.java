/*
 * One listener class serves four controls on the advertising screen by storing an index and the
 * target activity. onClick switches on the index and casts the target to AdvertisingActivity on
 * every click. The target must be that activity, otherwise the cast throws, and an index outside 0
 * to 3 throws as well.
 */
package com.pribevik.cryptonews.presentation.advertising;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler of the advertising screen, selected by index:
 * 0 goes back, 1 opens the privacy policy, 2 hides the keyboard, 3 sends the feedback.
 */
public final class ClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Stored as Object and cast on each click, so a wrong target only fails when clicked.
     */
    public final Object target;

    public ClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        if (index != 0) {
            if (index == 1) {
                // The call goes through the presenter's view state, which forwards it to the
                // attached activity's openPrivacyPolicy.
                AdvertisingPresenter presenter = ((AdvertisingActivity) this.target).presenter;
                if (presenter != null) {
                    presenter.getViewState().openPrivacyPolicy();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            } else if (index == 2) {
                AdvertisingActivity advertisingActivity = (AdvertisingActivity) this.target;
                // A tap on the form background hides the keyboard. Any failure is printed and
                // swallowed.
                try {
                    View currentFocus = advertisingActivity.getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) ContextCompat.getSystemService(advertisingActivity, InputMethodManager.class);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (index == 3) {
                // Validation and sending live in the activity's static sendFeedback, which
                // receives the stored activity.
                AdvertisingActivity.sendFeedback((AdvertisingActivity) this.target);
                return;
            } else {
                throw null;
            }
        } else {
            ((AdvertisingActivity) this.target).onBackPressed();
        }
    }
}
