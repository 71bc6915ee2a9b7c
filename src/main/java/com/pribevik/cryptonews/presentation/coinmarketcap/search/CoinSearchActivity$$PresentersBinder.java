/*
 * Creates the activity's single presenter through Moxy. The field descriptor builds a
 * CoinSearchPresenter from the activity's injected presenterProvider and writes the result back
 * into the activity's presenter field. getPresenterFields lists only this one descriptor, so
 * presenterProvider must already be set when Moxy asks for a presenter.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class CoinSearchActivity$$PresentersBinder extends PresenterBinder<CoinSearchActivity> {

    public class PresenterProviderField extends PresenterField {

        public PresenterProviderField() {
            super("presenter", null, CoinSearchPresenter.class);
        }

        @Override
        public void bind(Object o, MvpPresenter presenter) {
            ((CoinSearchActivity) o).presenter = (CoinSearchPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object o) {
            javax.inject.Provider<CoinSearchPresenter> presenterProvider = ((CoinSearchActivity) o).presenterProvider;
            // An unset provider means injection has not run yet; this raises
            // UninitializedPropertyAccessException naming the field.
            if (presenterProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
                throw null;
            }
            Object provided = presenterProvider.get();
            // A null from the provider fails here with an exception naming the expression, so Moxy
            // never receives a null presenter.
            Intrinsics.checkNotNullExpressionValue(provided, "presenterProvider.get()");
            return (CoinSearchPresenter) provided;
        }
    }

    @Override
    public List<PresenterField<? super CoinSearchActivity>> getPresenterFields() {
        List<PresenterField<? super CoinSearchActivity>> result = new ArrayList<>(1);
        result.add(new PresenterProviderField());
        return result;
    }
}
