/*
 * Has the JVM shape of a suspend lambda on CoroutineScope but never suspends, and it returns the
 * presenter from the fragment's provider instead of Unit. The provider is read when invoked, not
 * at construction.
 */
package app.client.core.ui.exchanges.list;

import com.pribevik.cryptonews.presentation.exchanges.list.ExchangesFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Gives the fragment's presenter from its injected provider. */
public final class PresenterCreator implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final ExchangesFragment fragment;

    public PresenterCreator(ExchangesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return fragment.presenterProvider.get();
    }
}
