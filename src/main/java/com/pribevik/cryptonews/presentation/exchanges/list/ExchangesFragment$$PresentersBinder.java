/*
 * Tells Moxy how to create and inject the fragment's single presenter field. providePresenter
 * builds an ExchangesPresenter, and bind stores the presenter Moxy hands back into the fragment's
 * public presenter field, which getPresenter later reads.
 */
package com.pribevik.cryptonews.presentation.exchanges.list;

import app.client.core.ui.exchanges.list.PresenterCreator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ExchangesFragment$$PresentersBinder extends PresenterBinder<ExchangesFragment> {
    @Override
    public List<PresenterField<? super ExchangesFragment>> getPresenterFields() {
        List fields;
        fields = new ArrayList(1);
        fields.add(new PresenterField("presenter", null, ExchangesPresenter.class) {
            @Override
            public void bind(Object delegated, MvpPresenter presenter) {
                ((ExchangesFragment)delegated).presenter = (ExchangesPresenter)presenter;
            }
            @Override
            public MvpPresenter providePresenter(Object delegated) {
                ExchangesFragment fragment;
                fragment = (ExchangesFragment)delegated;
                if (fragment == null) {
                    throw null;
                }
                Object presenter;
                try {
                    // runBlocking blocks the calling thread until the PresenterCreator coroutine
                    // returns, so providePresenter only ever returns a finished presenter.
                    presenter = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new PresenterCreator(fragment));
                } catch (InterruptedException e) {
                    // An interruption while waiting is rethrown unchecked, wrapping the original
                    // exception.
                    throw new IllegalStateException(e);
                }
                // A null result throws with this message instead of handing Moxy a null presenter.
                Intrinsics.checkNotNullExpressionValue(presenter, "runBlocking {\n        wi\u2026der.get()\n        }\n    }");
                return (ExchangesPresenter)presenter;
            }
        });
        return fields;
    }
}
