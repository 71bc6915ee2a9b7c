/*
 * Moxy view state for the security settings. Switch updates each carry their own tag, and the
 * navigation commands are one-shot.
 */
package app.ui.settings.security;

import app.client.core.ui.CommandViewState;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the switches' states for views that attach later; opening a passcode screen runs once.
 */
public class SecurityViewState extends CommandViewState<SecurityView> implements SecurityView {

    @Override
    public void openSetPassword() {
        // Runs once, so rotating the screen does not open the set passcode screen again.
        apply(new Command<>("openSetPassword", OneExecutionStateStrategy.class, SecurityView::openSetPassword));
    }

    @Override
    public void openEnterPasswordForFingerprint() {
        // One-shot as well; its tag differs from the method name but is not shared with any other
        // command.
        apply(new Command<>("openEnterPassword", OneExecutionStateStrategy.class, SecurityView::openEnterPasswordForFingerprint));
    }

    @Override
    public void setPasswordChecked(boolean state) {
        // Each switch has its own tag ("password", "fingerprint", "fingerprintEnabled"), so the
        // newest call for one switch never drops another. For example, setPasswordChecked(true)
        // then setFingerprintChecked(false) replays both.
        apply(new Command<>("password", AddToEndSingleTagStrategy.class, view -> view.setPasswordChecked(state)));
    }

    @Override
    public void setFingerprintChecked(boolean state) {
        apply(new Command<>("fingerprint", AddToEndSingleTagStrategy.class, view -> view.setFingerprintChecked(state)));
    }

    @Override
    public void setFingerprintEnabled(boolean isSupported) {
        // Kept apart from the checked state, so a view can be restored as checked yet unusable.
        apply(new Command<>("fingerprintEnabled", AddToEndSingleTagStrategy.class, view -> view.setFingerprintEnabled(isSupported)));
    }
}
