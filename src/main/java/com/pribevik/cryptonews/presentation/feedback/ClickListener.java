/*
 * Routes clicks from several feedback-screen views through one class. The code given at
 * construction picks the action when a click arrives. The stored target is cast to
 * FeedbackActivity only at click time, so a target of another type fails on the click, not at
 * construction. A code outside 0 to 3 ends in an exception.
 */
package com.pribevik.cryptonews.presentation.feedback;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

// Shared click handler: 0 = back, 1 = privacy policy, 2 = hide keyboard, 3 = send feedback.
public final class ClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. onCreate creates one listener for each wired view, using codes 0 to 3.
     */
    public final int id;

    public ClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    if (id == 3) {
                        FeedbackActivity.sendFeedback((FeedbackActivity) this.target);
                        return;
                    }
                    throw null;
                } else {
                    FeedbackActivity feedbackActivity = (FeedbackActivity) this.target;
                    // Hiding the keyboard is best effort: any exception is printed and the click
                    // otherwise does nothing.
                    try {
                        View currentFocus = feedbackActivity.getCurrentFocus();
                        // With no focused view there is no window token to hide from, so nothing
                        // happens.
                        if (currentFocus != null) {
                            InputMethodManager inputMethodManager = ContextCompat.getSystemService(feedbackActivity, InputMethodManager.class);
                            if (inputMethodManager != null) {
                                Intrinsics.checkExpressionValueIsNotNull(currentFocus, "it");
                                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // An unset presenter ends in an exception naming the property. A set one gets
                // openPrivacyPolicy called through its view state, not on the activity directly.
                FeedbackPresenter feedbackPresenter = ((FeedbackActivity) this.target).presenter;
                if (feedbackPresenter != null) {
                    feedbackPresenter.getViewState().openPrivacyPolicy();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
            }
        } else {
            ((FeedbackActivity) this.target).onBackPressed();
        }
    }

    /**
     * Held as Object and cast in each branch, and every shown branch casts it to FeedbackActivity.
     */
    public final Object target;
}
