/*
 * Two named instances share the same empty body, so each passcode timer can hand its own consumer
 * to subscribe; any error reaching them is dropped.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/**
 * The error ends of the enter passcode timers; a timer has none to report.
 */
public final class TimerErrorConsumer implements Consumer<Throwable> {
    public static final TimerErrorConsumer AFTER_MATCH = new TimerErrorConsumer();
    public static final TimerErrorConsumer AFTER_MISMATCH = new TimerErrorConsumer();

    @Override
    public void accept(Throwable error) {
    }
}
