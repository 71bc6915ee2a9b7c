/*
 * Three separately named error consumers for the set passcode timers, all of which ignore the
 * error.
 */
package callbacks;

import io.reactivex.functions.Consumer;

/**
 * The error ends of the set passcode timers; a timer has none to report.
 */
public final class TimerActions implements Consumer<Throwable> {
    /**
     * These are distinct instances, not aliases, although they behave the same.
     */
    public static final TimerActions FIRST_ENTRY_ERROR_HANDLER = new TimerActions();
    public static final TimerActions CONFIRMED_ERROR_HANDLER = new TimerActions();
    public static final TimerActions MISMATCH_ERROR_HANDLER = new TimerActions();

    @Override
    public void accept(Throwable error) {
    }
}
