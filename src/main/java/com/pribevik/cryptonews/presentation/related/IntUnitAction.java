package com.pribevik.cryptonews.presentation.related;

import m0.Unit;
import m0.s.b.Function1;
import m0.s.c.Lambda;

/**
 * Arity-1 callback that unboxes its argument and ignores it. A null argument throws.
 */
public final class IntUnitAction extends Lambda implements Function1 {
    public static final IntUnitAction noOpIntAction = new IntUnitAction();

    public IntUnitAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        ((Number) obj).intValue();
        return Unit.a;
    }
}
