package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Item listeners that only validate their arguments and do nothing else. */
public final class NoOpItemListener extends Lambda implements Function2 {
    /**
     * Shared instances fill two adapter listener slots whose events this screen ignores.
     */
    public static final NoOpItemListener noOpFirst = new NoOpItemListener(0);
    public static final NoOpItemListener noOpSecond = new NoOpItemListener(1);
    public final int mode;

    public NoOpItemListener(int i) {
        super(2);
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        if (i == 0) {
            View view = (View) obj;
            ((Number) obj2).intValue();
            if (view != null) {
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
        } else if (i == 1) {
            View view2 = (View) obj;
            ((Number) obj2).intValue();
            if (view2 != null) {
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
        } else {
            // Any mode other than 0 or 1 throws.
            throw null;
        }
    }
}
