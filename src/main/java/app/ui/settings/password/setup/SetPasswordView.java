/*
 * Commands from the set passcode presenter to the keypad screen, recorded by SetPasswordViewState.
 */
package app.ui.settings.password.setup;

import moxy.MvpView;

/**
 * The set passcode keypad.
 */
public interface SetPasswordView extends MvpView {
    void deleteLastDigit();

    void clearPassword();

    void onDigitEntered(String number);

    /**
     * The number of filled dots; TimerAction sets it to 0 to empty them.
     */
    void setFilledDigits(int count);

    void showPasswordMismatch();

    void showFingerprintButton(boolean show);
}
