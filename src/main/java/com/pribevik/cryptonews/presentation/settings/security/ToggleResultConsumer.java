package com.pribevik.cryptonews.presentation.settings.security;

import app.ui.settings.security.SecurityView;

import io.reactivex.functions.Consumer;

// Handles the results of the security subjects: 0 - password entered,
// 1 - fingerprint state changed, 2 - password set.
public final class ToggleResultConsumer<T> implements Consumer<T> {
    /**
     * Only 0, 1 and 2 are handled. Any other value makes accept throw a NullPointerException.
     */
    public final int type;
    /**
     * Every branch casts this to SecurityPresenter, so it must be one.
     */
    public final Object presenter;

    public ToggleResultConsumer(int type, Object presenter) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(T o) {
        int type = this.type;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    throw null;
                }
                // The event value must be a Boolean. A null would fail on unboxing in the if.
                Boolean success = (Boolean) o;
                SecurityView viewState = ((SecurityPresenter) presenter).getViewState();
                viewState.setPasswordChecked(success);
                if (success) {
                    SecurityPresenter.trackSetting((SecurityPresenter) presenter, "passcode", true);
                    if (((SecurityPresenter) presenter).preferences.isFingerprintEnabled()) {
                        SecurityPresenter securityPresenter = (SecurityPresenter) presenter;
                        // Reports touchID as on only if secure storage is still available.
                        SecurityPresenter.trackSetting(securityPresenter, "touchID", securityPresenter.biometrics.canStoreSecurely());
                    }
                }
                return;
            }
            // Type 1 stores the fingerprint state and shows it on its switch.
            Boolean success = (Boolean) o;
            ((SecurityPresenter) presenter).preferences.setFingerprintEnabled(success);
            ((SecurityPresenter) presenter).getViewState().setFingerprintChecked(success);
            return;
        }
        // On true, the passcode is stored as the empty string, which attachView reads as "no
        // passcode". touchID is logged only if the fingerprint preference is on.
        Boolean success = (Boolean) o;
        if (success) {
            ((SecurityPresenter) presenter).preferences.setPasscode("");
            ((SecurityPresenter) presenter).getViewState().setPasswordChecked(false);
            SecurityPresenter.trackSetting((SecurityPresenter) presenter, "passcode", false);
            if (((SecurityPresenter) presenter).preferences.isFingerprintEnabled()) {
                SecurityPresenter.trackSetting((SecurityPresenter) presenter, "touchID", false);
            }
        }
    }
}
