/*
 * Three shared two-argument callbacks that differ only by kind, handed by RelatedActivity to its
 * ArticlesAdapter for events the screen ignores. Each one casts the position to Number, unboxes
 * it, throws if the view is null, and otherwise returns Unit with no effect.
 */
package com.pribevik.cryptonews.presentation.related;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Item callbacks that do nothing beyond checking their view argument.
public final class ViewUnitAction extends Lambda implements Function2 {
    public static final ViewUnitAction defaultViewAction = new ViewUnitAction(0);
    public static final ViewUnitAction alternateViewAction = new ViewUnitAction(1);
    public static final ViewUnitAction overflowViewAction = new ViewUnitAction(2);
    /**
     * Any kind outside 0 to 2 makes invoke throw a NullPointerException.
     */
    public final int kind;

    public ViewUnitAction(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                View view = (View) p1;
                ((Number) p2).intValue();
                if (view == null) {
                    Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                    throw null;
                }
                return Unit.INSTANCE;
            }
            View view = (View) p1;
            ((Number) p2).intValue();
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                throw null;
            }
            return Unit.INSTANCE;
        }
        View view = (View) p1;
        ((Number) p2).intValue();
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
            throw null;
        }
        return Unit.INSTANCE;
    }
}
