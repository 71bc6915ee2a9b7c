/*
 * Handles both buttons of the "app liked" dialog built in MainActivity.showAppLikedDialog, where
 * the which code picks the branch. Code 0 leads on to the feedback dialog and code 1 to the
 * rate-us dialog. Each branch dismisses the current dialog and then records the answer against the
 * question text.
 */
package com.pribevik.cryptonews.presentation.main;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogButtonListener implements View.OnClickListener {
    public final int which;
    public final Object activity;
    public final Object dialog;
    public final Object question;

    public DialogButtonListener(int which, Object activity, Object dialog, Object question) {
        this.which = which;
        this.activity = activity;
        this.dialog = dialog;
        this.question = question;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // In each branch the order is dismiss, then open the follow-up dialog, then record the
        // answer through the activity's lazily built DialogAnswers, which throws if analytics has
        // not been injected yet.
        switch (this.which) {
            case 0:
                ((AlertDialog) this.dialog).dismiss();
                MainActivity.showFeedbackDialog((MainActivity) this.activity);
                MainActivity.getDialogAnswers((MainActivity) this.activity).sendAnswer((String) this.question, "No");
                return;
            case 1:
                ((AlertDialog) this.dialog).dismiss();
                MainActivity.showRateUsDialog((MainActivity) this.activity);
                MainActivity.getDialogAnswers((MainActivity) this.activity).sendAnswer((String) this.question, "Yes");
                return;
            // Any code other than 0 or 1 throws a NullPointerException; showAppLikedDialog creates
            // only codes 0 and 1.
            default:
                throw null;
        }
    }
}
