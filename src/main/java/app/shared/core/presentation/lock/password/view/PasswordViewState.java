/*
 * Wraps each enter passcode view call in a tagged Moxy command. The dots and the fingerprint key
 * use the single-tag strategy; everything else runs once on an attached view.
 */
package app.shared.core.presentation.lock.password.view;

import app.client.core.ui.CommandViewState;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the enter passcode screen's digits, error and fingerprint key for views that attach later;
 * key presses and the fingerprint dialog run once.
 */
public class PasswordViewState extends CommandViewState<PasswordView> implements PasswordView {

    @Override
    public void showFingerprintDialog() {
        apply(new Command<>("showFingerprintDialog", OneExecutionStateStrategy.class, PasswordView::showFingerprintDialog));
    }

    @Override
    public void onBackspaceClick() {
        // Key presses pass through here too and run once, so a recreated view doesn't repeat a
        // digit or a deletion.
        apply(new Command<>("onBackspaceClick", OneExecutionStateStrategy.class, PasswordView::onBackspaceClick));
    }

    @Override
    public void onFingerprintClick() {
        apply(new Command<>("onFingerprintClick", OneExecutionStateStrategy.class, PasswordView::onFingerprintClick));
    }

    @Override
    public void onNumberClick(String number) {
        apply(new Command<>("onNumberClick", OneExecutionStateStrategy.class, view -> view.onNumberClick(number)));
    }

    @Override
    public void showEnteredDigits(int count) {
        // The single-tag strategy drops the earlier "digits" command: after counts 1, 2 and 3, a
        // newly attached view gets only 3.
        apply(new Command<>("digits", AddToEndSingleTagStrategy.class, view -> view.showEnteredDigits(count)));
    }

    @Override
    public void showPasswordError() {
        // Runs once, so a view that attaches later gets the dots but not the error.
        apply(new Command<>("showPasswordError", OneExecutionStateStrategy.class, PasswordView::showPasswordError));
    }

    @Override
    public void setFingerprintAvailable(boolean available) {
        apply(new Command<>("fingerprint", AddToEndSingleTagStrategy.class, view -> view.setFingerprintAvailable(available)));
    }
}
