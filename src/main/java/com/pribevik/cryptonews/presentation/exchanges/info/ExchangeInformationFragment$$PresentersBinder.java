/*
 * Tells the Moxy library how to create the presenter of ExchangeInformationFragment and where to
 * put it. getPresenterFields returns a single field binding. Through that binding, Moxy calls
 * providePresenter to get a new presenter from the fragment's presenterProvider, then calls bind
 * to write it into the fragment's presenter field.
 */
package com.pribevik.cryptonews.presentation.exchanges.info;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ExchangeInformationFragment$$PresentersBinder extends PresenterBinder<ExchangeInformationFragment> {
    @Override
    public List<PresenterField<? super ExchangeInformationFragment>> getPresenterFields() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new PresenterFieldBinding());
        return arrayList;
    }

    public class PresenterFieldBinding extends PresenterField {
        public PresenterFieldBinding() {
            // Registers the field named "presenter" as holding an ExchangeInformationPresenter.
            super("presenter", null, ExchangeInformationPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((ExchangeInformationFragment) target).presenter = (ExchangeInformationPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object delegateTarget) {
            Provider<ExchangeInformationPresenter> presenterProvider = ((ExchangeInformationFragment) delegateTarget).presenterProvider;
            // presenterProvider must be set before Moxy asks for a presenter, or this throws. The
            // fragment calls ActivityInjector.inject in onAttach.
            if (presenterProvider != null) {
                ExchangeInformationPresenter exchangeInformationPresenter = presenterProvider.get();
                Intrinsics.checkExpressionValueIsNotNull(exchangeInformationPresenter, "presenterProvider.get()");
                return exchangeInformationPresenter;
            }
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }
}
