/*
 * Builds a plain AlertDialog showing the fingerprint prompt string and a Cancel button. Its null
 * listener just dismisses the dialog. The dialog reads no fingerprint itself and sends no result
 * back when cancelled.
 */
package app.shared.core.presentation.auth.fingerprint;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cryptonews.R;

/**
 * Asks for a fingerprint while the passcode screen waits; cancelling leaves the passcode keypad.
 */
public final class FingerprintDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.password_fingerprint)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
