/*
 * Commands from the security presenter to its settings screen; SecurityViewState keeps the switch
 * states.
 */
package app.ui.settings.security;

import moxy.MvpView;

/**
 * The security settings: the passcode switch, the fingerprint switch and the passcode screens they
 * open.
 */
public interface SecurityView extends MvpView {
    void openSetPassword();

    void openEnterPasswordForFingerprint();

    /**
     * Sets the checked state only. Whether the fingerprint switch can be used is set separately,
     * through setFingerprintEnabled.
     */
    void setPasswordChecked(boolean state);

    void setFingerprintChecked(boolean state);

    /** Whether the fingerprint switch can be used at all. */
    void setFingerprintEnabled(boolean isSupported);
}
