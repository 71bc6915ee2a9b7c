package app.news.core.presentation.dialogs.onboarding;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cryptonews.R;

/**
 * Introduces the app; only its button closes it.
 */
public class OnboardingDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.onboarding_title)
                .setMessage(R.string.onboarding_text)
                .setPositiveButton(R.string.onboarding_start, null)
                .create();
    }
}
