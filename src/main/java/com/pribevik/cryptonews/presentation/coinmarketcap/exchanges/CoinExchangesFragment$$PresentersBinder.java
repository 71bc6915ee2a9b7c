/*
 * Tells Moxy how to fill the fragment's presenter field. getPresenterFields returns one binding
 * for the field named presenter. Moxy asks that binding for an instance through providePresenter,
 * which takes one from the fragment's injected provider, and then passes it to bind, which stores
 * it in the fragment. The provider must therefore be set before Moxy creates the presenter.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.exchanges;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class CoinExchangesFragment$$PresentersBinder extends PresenterBinder<CoinExchangesFragment> {

    public class PresenterFieldBinding extends PresenterField {
        public PresenterFieldBinding() {
            super("presenter", null, CoinExchangesPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((CoinExchangesFragment) target).presenter = (CoinExchangesPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            javax.inject.Provider<CoinExchangesPresenter> presenterProvider = ((CoinExchangesFragment) target).presenterProvider;
            if (presenterProvider != null) {
                CoinExchangesPresenter coinExchangesPresenter = presenterProvider.get();
                Intrinsics.checkNotNullExpressionValue(coinExchangesPresenter, "presenterProvider.get()");
                return coinExchangesPresenter;
            }
            // A null provider means injection has not happened yet; this call throws
            // UninitializedPropertyAccessException, so the throw null after it never runs.
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }

    @Override
    public List<PresenterField<? super CoinExchangesFragment>> getPresenterFields() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new PresenterFieldBinding());
        return arrayList;
    }
}
