/*
 * Tells Moxy how to fill CoinActivity's presenter field. The binder lists a single field binding,
 * which creates the CoinPresenter from the activity's injected provider and assigns it back to the
 * field. providePresenter throws if presenterProvider has not been set, so the activity must be
 * injected before Moxy asks for the presenter.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coin;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class CoinActivity$$PresentersBinder extends PresenterBinder<CoinActivity> {

    @Override
    public List<PresenterField<? super CoinActivity>> getPresenterFields() {
        ArrayList fields = new ArrayList(1);
        fields.add(new CoinActivity$$PresentersBinder.PresenterFieldBinding());
        return fields;
    }

    public class PresenterFieldBinding extends PresenterField<CoinActivity> {

        @Override
        public void bind(CoinActivity target, MvpPresenter presenter) {
            target.presenter = (CoinPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CoinActivity delegate) {
            javax.inject.Provider provider = delegate.presenterProvider;
            if (provider == null) Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            Object presenter = provider.get();
            Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
            return (MvpPresenter) presenter;
        }

        public PresenterFieldBinding() {
            // Describes the field named presenter, of type CoinPresenter, with no tag.
            super("presenter", null, CoinPresenter.class);
        }
    }

}
