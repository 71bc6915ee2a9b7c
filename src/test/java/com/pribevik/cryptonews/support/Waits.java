/*
 * Polls a condition, idling the main looper and sleeping 20 ms between checks so background
 * threads can deliver their results; it fails after about 10 s.
 */
package com.pribevik.cryptonews.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until background work has delivered what a test waits for. */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) {
        // A condition that is already true returns at once, without any idle.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
