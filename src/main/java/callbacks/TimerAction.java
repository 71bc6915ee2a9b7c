/*
 * Finishes or resets the set passcode screen after its delay. It works directly on the presenter's
 * enteredPassword, firstPassword and inputLocked fields, and on its preferences and mediator.
 */
package callbacks;

import com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordPresenter;

import io.reactivex.functions.Action;

/**
 * Runs a second after the fourth digit of the set passcode screen: type 0 after the first entry
 * (empty dots for the repeat), 1 after a matching repeat (the passcode is stored and reported),
 * 2 after a mismatch (both entries start again).
 */
public final class TimerAction implements Action {
    private final int type;
    private final SetPasswordPresenter presenter;

    public TimerAction(int type, SetPasswordPresenter presenter) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // On a match the passcode is saved before the mediator is told. Input stays locked because
        // the return skips the reset below.
        if (type == 1) {
            presenter.preferences.setPasscode(presenter.enteredPassword);
            presenter.passwordMediator.notifyPasswordSet(true);
            return;
        }
        if (type == 2) {
            // Only a mismatch clears the first entry; type 0 keeps it for comparison with the
            // repeat. Any type other than 1 or 2 acts like 0.
            presenter.firstPassword = "";
        }
        presenter.enteredPassword = "";
        presenter.getViewState().setFilledDigits(0);
        // Unlocked last, after the entry and dots are cleared, so the next digit starts a fresh
        // entry.
        presenter.inputLocked = false;
    }
}
