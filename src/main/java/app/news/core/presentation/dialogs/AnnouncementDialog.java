/*
 * A text-only dialog built from its arguments; requireArguments throws if none were set.
 */
package app.news.core.presentation.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the announcement text passed as "arg_announcement".
 */
public class AnnouncementDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so it only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("arg_announcement"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
