/*
 * Builds an AlertDialog from the AffiliateLink stored as a parcelable under "arg_link", which the
 * caller must put in the arguments.
 */
package app.news.core.presentation.affiliate;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.common.android.support.helpers.UiHelpers;
import app.news.core.data.local.entity.AffiliateLink;

/**
 * The popup of a link in an article's text: its phrase, and a button that opens the link.
 */
public class AffiliateLinkDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read on every creation, so the dialog rebuilds from its arguments after recreation. The
        // OK handler looks up the context only when tapped.
        AffiliateLink link = requireArguments().getParcelable("arg_link");
        return new AlertDialog.Builder(requireContext())
                .setMessage(link.phrase)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> UiHelpers.openLink(requireContext(), link.url))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
