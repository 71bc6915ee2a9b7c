/*
 * One click listener class serves both rate-us buttons, told apart by the which index; every click
 * dismisses the dialog and reports an answer to the question through the activity's dialog
 * answers.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pribevik.cryptonews.presentation.main.MainActivity;

/**
 * The rate-us dialog's buttons: 0 (not now) closes it, 1 (sure) also opens the app's store page.
 */
public final class RateUsButtonListener implements View.OnClickListener {
    private final int which;
    private final MainActivity activity;
    private final AlertDialog dialog;
    private final String question;

    public RateUsButtonListener(int which, MainActivity activity, AlertDialog dialog, String question) {
        this.which = which;
        this.activity = activity;
        this.dialog = dialog;
        this.question = question;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the dialog closes whichever button was pressed.
        dialog.dismiss();
        if (which == 1) {
            // A market: URI built from the running package name asks the device's store app for
            // this app's page; any which other than 1 is reported as No.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            MainActivity.getDialogAnswers(activity).sendAnswer(question, "Yes");
        } else {
            MainActivity.getDialogAnswers(activity).sendAnswer(question, "No");
        }
    }
}
