/*
 * Adds the passcode screen's TouchID value to a timed event's map, taken from the presenter's
 * fingerprintRequested field.
 */
package app.shared.core.presentation.lock.password.view;

import com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordPresenter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The passcode screen's timed event values: whether the fingerprint was offered.
 */
public final class PasscodeEventProperties implements Function1<Map<String, Object>, Unit> {
    private final EnterPasswordPresenter presenter;

    public PasscodeEventProperties(EnterPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Map<String, Object> values) {
        // Read when the event is filled, not when this object is built, so it gives the field's
        // value at that moment.
        values.put("TouchID", presenter.fingerprintRequested);
        return Unit.INSTANCE;
    }
}
