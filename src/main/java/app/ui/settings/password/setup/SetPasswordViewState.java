/*
 * Moxy view state for the set passcode screen. Each call is wrapped in a Command whose strategy
 * decides what a view attaching later receives. Key presses are dropped after they run, while the
 * dot count and the fingerprint key are kept.
 */
package app.ui.settings.password.setup;

import app.client.core.ui.CommandViewState;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the set passcode screen's digits and fingerprint key for views that attach later; key
 * presses and the mismatch run once.
 */
public class SetPasswordViewState extends CommandViewState<SetPasswordView> implements SetPasswordView {

    @Override
    public void deleteLastDigit() {
        // Digit edits run once and are then dropped; a reattached view is restored from the
        // "digits" count instead.
        apply(new Command<>("deleteLastDigit", OneExecutionStateStrategy.class, SetPasswordView::deleteLastDigit));
    }

    @Override
    public void clearPassword() {
        apply(new Command<>("clearPassword", OneExecutionStateStrategy.class, SetPasswordView::clearPassword));
    }

    @Override
    public void onDigitEntered(String number) {
        // One-shot, so a reattached view does not replay old key presses.
        apply(new Command<>("onDigitEntered", OneExecutionStateStrategy.class, view -> view.onDigitEntered(number)));
    }

    @Override
    public void setFilledDigits(int count) {
        // Only the newest call tagged "digits" is kept: after setFilledDigits(4) then
        // setFilledDigits(0), a new view gets 0.
        apply(new Command<>("digits", AddToEndSingleTagStrategy.class, view -> view.setFilledDigits(count)));
    }

    @Override
    public void showPasswordMismatch() {
        // Runs once, so the mismatch is not shown again after rotation.
        apply(new Command<>("showPasswordMismatch", OneExecutionStateStrategy.class, SetPasswordView::showPasswordMismatch));
    }

    @Override
    public void showFingerprintButton(boolean show) {
        // The "fingerprint" tag keeps only the latest visibility of the fingerprint key.
        apply(new Command<>("fingerprint", AddToEndSingleTagStrategy.class, view -> view.showFingerprintButton(show)));
    }
}
