/*
 * Binds the coin information screen's presenter to its fragment for the Moxy MVP library. The
 * single field descriptor returned by getPresenterFields lets Moxy obtain the presenter through
 * providePresenter, which delegates to the fragment's injected provider. Moxy then hands the
 * presenter to bind, which stores it in the fragment's presenter field.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coininfo;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class CoinInformationFragment$$PresentersBinder extends PresenterBinder<CoinInformationFragment> {
    @Override
    public List<PresenterField<? super CoinInformationFragment>> getPresenterFields() {
        // Exactly one presenter field is declared, so the list is sized to hold one entry.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new PresenterFieldBinder());
        return arrayList;
    }

    public class PresenterFieldBinder extends PresenterField<CoinInformationFragment> {
        public PresenterFieldBinder() {
            // The tag matches the fragment's field name, and the presenter class tells Moxy which
            // type this field holds.
            super("presenter", null, CoinInformationPresenter.class);
        }

        @Override
        public void bind(CoinInformationFragment coinInformationFragment, MvpPresenter mvpPresenter) {
            coinInformationFragment.presenter = (CoinInformationPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CoinInformationFragment coinInformationFragment) {
            // The provider must already be set on the fragment when Moxy asks for a presenter, or
            // reading it through get throws a NullPointerException.
            javax.inject.Provider<CoinInformationPresenter> presenterProvider = coinInformationFragment.presenterProvider;
            Object obj = presenterProvider.get();
            return (CoinInformationPresenter) obj;
        }
    }
}
