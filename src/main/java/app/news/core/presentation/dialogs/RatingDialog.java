/*
 * A two-button dialog whose positive button opens this app's store page.
 */
package app.news.core.presentation.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cryptonews.R;

/**
 * Asks for a review on the store; "arg_from_news_display" tells whether a news screen asked.
 */
public class RatingDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The market URI uses the running package name, so each build opens its own page. The
        // negative button only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.rate_us_description)
                .setPositiveButton(R.string.oh_sure, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + requireContext().getPackageName()))))
                .setNegativeButton(R.string.not_thanks, null)
                .create();
    }
}
