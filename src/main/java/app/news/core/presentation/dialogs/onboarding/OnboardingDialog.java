/*
 * The dialog's only button stores the installed version code in preferences through the app
 * component.
 */
package app.news.core.presentation.dialogs.onboarding;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;

/**
 * Introduces the app; only its button closes it.
 */
public class OnboardingDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment, so back presses and taps outside cannot close the dialog.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.onboarding_title)
                .setMessage(R.string.onboarding_text)
                // once seen, onboarding waits for an older last version code again
                .setPositiveButton(R.string.onboarding_start, (dialog, which) ->
                        App.getAppComponent().preferences().setLastVersionCode(versionCode()))
                .create();
    }

    /**
     * Looks up the app's own package with no flags. The not-found case is not expected and
     * surfaces as an IllegalStateException.
     */
    private int versionCode() {
        try {
            return requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
