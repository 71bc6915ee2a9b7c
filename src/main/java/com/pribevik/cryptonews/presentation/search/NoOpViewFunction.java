/*
 * Two-argument (View, position) callback with no action; NewsSearchActivity passes its shared
 * INSTANCE to fill an ArticlesAdapter slot.
 */
package com.pribevik.cryptonews.presentation.search;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpViewFunction extends Lambda<Unit> implements Function2<View, Integer, Unit> {
    public static final NoOpViewFunction INSTANCE = new NoOpViewFunction();

    public NoOpViewFunction() {
        super(2);
    }

    public final Unit invoke(final View view, final Integer position) {
        // The only effect is the null check: a null view throws through the Kotlin intrinsic, and
        // the position is never read.
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
        } else {
            return Unit.INSTANCE;
        }
    }
}
