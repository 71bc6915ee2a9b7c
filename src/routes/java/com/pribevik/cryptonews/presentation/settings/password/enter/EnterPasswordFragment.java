package com.pribevik.cryptonews.presentation.settings.password.enter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Placeholder of the passcode screen (src/main/java/.../settings/password/enter, settings area,
 * not in the build yet): only its factory, so that the portfolio lock compiles. Delete this file
 * when settings joins.
 */
public class EnterPasswordFragment extends Fragment {
    public static EnterPasswordFragment newInstance(boolean withFingerPrint) {
        EnterPasswordFragment fragment = new EnterPasswordFragment();
        Bundle args = new Bundle();
        args.putBoolean("with_fingerprint", withFingerPrint);
        fragment.setArguments(args);
        return fragment;
    }
}
