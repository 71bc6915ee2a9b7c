/*
 * Two shared listeners fill adapter callback slots that this screen does not act on. Each one
 * checks that the view argument is non-null, unboxes the position and returns Unit.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Item listeners that only validate their arguments and do nothing else. */
public final class NoOpItemListener extends Lambda implements Function2 {
    /**
     * Shared instances with no state beyond the mode, so one of each is reused for every adapter.
     */
    public static final NoOpItemListener noOpFirst = new NoOpItemListener(0);
    public static final NoOpItemListener noOpSecond = new NoOpItemListener(1);
    public final int mode;

    public NoOpItemListener(int mode) {
        super(2);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object viewArgument, Object positionArgument) {
        int mode = this.mode;
        if (mode == 0) {
            // The position is unboxed only as a check: null or a non-Number value fails here.
            View firstView = (View) viewArgument;
            ((Number) positionArgument).intValue();
            if (firstView != null) {
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
        } else if (mode == 1) {
            View secondView = (View) viewArgument;
            ((Number) positionArgument).intValue();
            if (secondView != null) {
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
        } else {
            // Modes other than 0 and 1 throw NullPointerException.
            throw null;
        }
    }
}
