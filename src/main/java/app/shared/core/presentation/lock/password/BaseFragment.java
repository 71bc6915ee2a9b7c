/*
 * Inflates the shared passcode layout and wires its keys to whichever passcode view interface the
 * concrete fragment implements. It then draws the dots, error line and fingerprint key the
 * presenter asks for. Each digit or backspace press is checked with instanceof PasswordView;
 * anything else is cast to SetPasswordView.
 */
package app.shared.core.presentation.lock.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cryptonews.R;

import app.shared.core.presentation.lock.password.view.PasswordView;
import app.ui.settings.password.setup.SetPasswordView;

import moxy.MvpAppCompatFragment;

/**
 * The passcode keypad that the enter and set passcode screens share: ten digit keys, backspace, a
 * fingerprint key, the entered digits as dots and an error line. Keys go to the screen's view
 * calls; the shown state comes back through the methods below, under each screen's names.
 */
public abstract class BaseFragment extends MvpAppCompatFragment {
    private static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5,
            R.id.key6, R.id.key7, R.id.key8, R.id.key9};
    private static final int LENGTH = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loop index is the digit sent: KEYS[3] is the key3 button and sends "3", so the array
        // must stay in order from key0 to key9.
        for (int digit = 0; digit < KEYS.length; digit++) {
            String number = String.valueOf(digit);
            view.findViewById(KEYS[digit]).setOnClickListener(v -> {
                if (this instanceof PasswordView) {
                    ((PasswordView) this).onNumberClick(number);
                } else {
                    ((SetPasswordView) this).onDigitEntered(number);
                }
            });
        }
        view.findViewById(R.id.backspaceKey).setOnClickListener(v -> {
            if (this instanceof PasswordView) {
                ((PasswordView) this).onBackspaceClick();
            } else {
                ((SetPasswordView) this).deleteLastDigit();
            }
        });
        view.findViewById(R.id.fingerprintKey).setOnClickListener(v -> ((PasswordView) this).onFingerprintClick());
    }

    /** Fills as many dots as digits are entered; typing again hides the last error. */
    public void showEnteredDigits(int count) {
        // Builds exactly LENGTH marks, the first character for entered positions and the second
        // for the rest. A count of 2 gives two of the first, then two of the second. A count above
        // 4 fills all four, and 0 or less fills none.
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            dots.append(i < count ? '\u25CF' : '\u25CB');
        }
        ((TextView) getView().findViewById(R.id.enteredDigits)).setText(dots);
        // Only a non-empty entry hides the error, so resetting to 0 after a wrong passcode leaves
        // the error line shown.
        if (count > 0) {
            getView().findViewById(R.id.passwordError).setVisibility(View.GONE);
        }
    }

    public void setFilledDigits(int count) {
        showEnteredDigits(count);
    }

    public void showPasswordError() {
        getView().findViewById(R.id.passwordError).setVisibility(View.VISIBLE);
    }

    public void showPasswordMismatch() {
        showPasswordError();
    }

    public void setFingerprintAvailable(boolean available) {
        // INVISIBLE rather than GONE keeps the key's space in the layout when no fingerprint is
        // offered.
        getView().findViewById(R.id.fingerprintKey).setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    public void showFingerprintButton(boolean show) {
        setFingerprintAvailable(show);
    }

    public View findCachedView(int id) {
        // Returns null while the fragment has no view, for example before onCreateView has run.
        return getView() == null ? null : getView().findViewById(id);
    }

    public void clearViewCache() {
    }
}
