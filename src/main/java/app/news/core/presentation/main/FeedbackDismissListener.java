/*
 * Closes the feedback dialog and records a "No" answer to the question.
 */
package app.news.core.presentation.main;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pribevik.cryptonews.presentation.main.MainActivity;

/**
 * The feedback dialog's negative button: closes it without sending.
 */
public final class FeedbackDismissListener implements View.OnClickListener {
    private final MainActivity activity;
    private final AlertDialog dialog;
    private final String question;

    public FeedbackDismissListener(MainActivity activity, AlertDialog dialog, String question) {
        this.activity = activity;
        this.dialog = dialog;
        this.question = question;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first, and then the "No" event is sent for the same question the
        // submit listener reports.
        dialog.dismiss();
        MainActivity.getDialogAnswers(activity).sendAnswer(question, "No");
    }
}
