/*
 * The enter passcode screen's calls: key presses from the keypad, and the dots, error, fingerprint
 * key and dialog shown back.
 */
package app.shared.core.presentation.lock.password.view;

import moxy.MvpView;

/**
 * The enter passcode keypad.
 */
public interface PasswordView extends MvpView {
    void showFingerprintDialog();

    void onBackspaceClick();

    void onFingerprintClick();

    void onNumberClick(String number);

    void showEnteredDigits(int count);

    void showPasswordError();

    void setFingerprintAvailable(boolean available);
}
