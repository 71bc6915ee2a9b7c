/*
 * Tells the Moxy presenter machinery how to fill the fragment's single presenter field.
 * getPresenterFields returns one binding. The binding creates the presenter from the fragment's
 * injected provider and later writes the instance back into the fragment's presenter field. The
 * provider must be set before a presenter is requested, or the request throws an
 * uninitialized-property exception.
 */
package com.pribevik.cryptonews.presentation.portfolio.details;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class PortfolioCoinDetailsFragment$$PresentersBinder extends PresenterBinder<PortfolioCoinDetailsFragment> {

    public class PresenterFieldBinding extends PresenterField<PortfolioCoinDetailsFragment> {
        public PresenterFieldBinding() {
            // Tag "presenter", a null presenter id and the presenter class describe this field to
            // the PresenterField base class.
            super("presenter", null, PortfolioCoinDetailsPresenter.class);
        }

        @Override
        public void bind(PortfolioCoinDetailsFragment target, MvpPresenter presenter) {
            // The cast is needed because the base class hands over a plain MvpPresenter.
            target.presenter = (PortfolioCoinDetailsPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PortfolioCoinDetailsFragment target) {
            javax.inject.Provider<PortfolioCoinDetailsPresenter> presenterProvider = target.presenterProvider;
            // The provider is set by injection in the fragment's onAttach. If it is still null
            // here, the call throws rather than returning a null presenter.
            if (presenterProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
                throw null;
            }
            PortfolioCoinDetailsPresenter presenter = presenterProvider.get();
            Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
            return presenter;
        }
    }

    @Override
    public List<PresenterField<? super PortfolioCoinDetailsFragment>> getPresenterFields() {
        ArrayList<PresenterField<? super PortfolioCoinDetailsFragment>> result = new ArrayList<>(1);
        result.add(new PresenterFieldBinding());
        return result;
    }
}
