package com.pribevik.cryptonews.presentation.exchanges.list;

import app.client.core.ui.exchanges.list.PresenterCreator;
import e.i.b.d.b0.f;

import java.util.ArrayList;
import java.util.List;

import m0.s.c.i;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Tells Moxy about the one presenter field of ExchangesFragment. providePresenter creates the
 * instance, and bind stores it.
 */
public class ExchangesFragment$$PresentersBinder extends PresenterBinder<ExchangesFragment> {
    @Override
    public List<PresenterField<? super ExchangesFragment>> getPresenterFields() {
        List localVar;
        localVar = new ArrayList(1);
        // The name "presenter" must name the field that bind assigns.
        localVar.add(new PresenterField("presenter", null, ExchangesPresenter.class) {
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
                // PresenterCreator builds the presenter for this fragment. A result of any other
                // type fails at the cast below.
                Object presenter = f.a(null, new PresenterCreator(fragment, null), 1, null);
                i.a(presenter, "runBlocking {\n        wi\u2026der.get()\n        }\n    }");
                return (ExchangesPresenter)presenter;
            }
        });
        return localVar;
    }
}
