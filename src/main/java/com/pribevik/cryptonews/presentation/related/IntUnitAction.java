/*
 * A one-argument callback that casts its argument to Number, unboxes it and returns Unit, with no
 * other effect. noOpIntAction is the single shared instance.
 */
package com.pribevik.cryptonews.presentation.related;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntUnitAction extends Lambda implements Function1 {
    public static final IntUnitAction noOpIntAction = new IntUnitAction();

    public IntUnitAction() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        ((Number) p1).intValue();
        return Unit.INSTANCE;
    }
}
