/*
 * Applies a security result from SecurityPresenter's subscriptions to the stored preferences, the
 * switches in the view state and the analytics events, branching on type.
 */
package com.pribevik.cryptonews.presentation.settings.security;

import io.reactivex.functions.Consumer;

// Handles the results of the security subjects: 0 - password entered,
// 1 - fingerprint state changed, 2 - password set.
public final class ToggleResultConsumer<T> implements Consumer<T> {
    public final int type;
    public final SecurityPresenter presenter;

    public ToggleResultConsumer(int type, SecurityPresenter presenter) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(T value) {
        int type = this.type;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    throw null;
                }
                // A set passcode shows its outcome on the switch; on success touchID is logged as
                // enabled only if secure storage is available, and only when the fingerprint
                // preference is already on.
                Boolean success = (Boolean) value;
                presenter.getViewState().setPasswordChecked(success);
                if (success) {
                    SecurityPresenter.trackSetting(presenter, "passcode", true);
                    if (presenter.preferences.isFingerprintEnabled()) {
                        SecurityPresenter.trackSetting(presenter, "touchID", presenter.biometrics.canStoreSecurely());
                    }
                }
                return;
            }
            // Type 1 stores the fingerprint state and shows it on its switch.
            Boolean success = (Boolean) value;
            presenter.preferences.setFingerprintEnabled(success);
            presenter.getViewState().setFingerprintChecked(success);
            return;
        }
        // A false result leaves preferences, switches and analytics as they are.
        Boolean success = (Boolean) value;
        if (success) {
            // Storing an empty passcode is what SecurityPresenter.attachView reads as no passcode;
            // the fingerprint preference itself stays set, only its analytics event reports it
            // off.
            presenter.preferences.setPasscode("");
            presenter.getViewState().setPasswordChecked(false);
            SecurityPresenter.trackSetting(presenter, "passcode", false);
            if (presenter.preferences.isFingerprintEnabled()) {
                SecurityPresenter.trackSetting(presenter, "touchID", false);
            }
        }
    }
}
