/*
 * Runs against the enter passcode presenter: both types clear the entry, reset the digit display
 * to zero and drop the busy flag, and only type 0 first posts a positive result through the
 * password mediator.
 */
package unnamed;

import com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordPresenter;

import io.reactivex.functions.Action;

/**
 * Runs a second after a four-digit passcode was checked: type 0 after a match reports success,
 * type 1 after a mismatch empties the entry for another try.
 */
public final class PasswordCheckAction implements Action {
    private final int type;
    private final EnterPasswordPresenter presenter;

    public PasswordCheckAction(int type, EnterPasswordPresenter presenter) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (type == 0) {
            presenter.passwordMediator.postEnterResult(true);
        }
        // These steps run for both types, so a match also leaves the entry empty.
        presenter.enteredPassword = "";
        presenter.getViewState().showEnteredDigits(0);
        presenter.busy = false;
    }
}
