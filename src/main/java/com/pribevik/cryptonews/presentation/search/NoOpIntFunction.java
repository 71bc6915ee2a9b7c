/*
 * Single-argument callback that ignores its position and returns Unit; NewsSearchActivity passes
 * the shared INSTANCE to fill an ArticlesAdapter slot.
 */
package com.pribevik.cryptonews.presentation.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpIntFunction extends Lambda<Unit> implements Function1<Integer, Unit> {
    public static final NoOpIntFunction INSTANCE = new NoOpIntFunction();

    public NoOpIntFunction() {
        super(1);
    }

    public final Unit invoke(Integer position) {
        return Unit.INSTANCE;
    }
}
