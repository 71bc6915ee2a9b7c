/*
 * Tells Moxy how to build the search activity's presenter and where to store it. The one
 * PresenterField returned by getPresenterFields takes a fresh ExchangeSearchPresenter from the
 * activity's injected presenterProvider, and bind writes the result into the activity's presenter
 * field.
 */
package com.pribevik.cryptonews.presentation.exchanges.search;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ExchangeSearchActivity$$PresentersBinder extends PresenterBinder<ExchangeSearchActivity> {

    /**
     * Describes the activity's single presenter field; bind casts the target and stores the
     * presenter that Moxy created or kept.
     */
    public class ExchangeSearchPresenterField extends PresenterField {
        public ExchangeSearchPresenterField() {
            super("presenter", null, ExchangeSearchPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((ExchangeSearchActivity) target).presenter = (ExchangeSearchPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            // presenterProvider is filled by ActivityInjector.inject, so injection must have run
            // before Moxy asks for a presenter.
            Provider<ExchangeSearchPresenter> presenterProvider = ((ExchangeSearchActivity) target).presenterProvider;
            if (presenterProvider != null) {
                ExchangeSearchPresenter presenter = presenterProvider.get();
                Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
                return presenter;
            }
            // Throws Kotlin's UninitializedPropertyAccessException when the provider was never
            // injected, so the throw after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }

    @Override
    public List<PresenterField<? super ExchangeSearchActivity>> getPresenterFields() {
        // The list has room for one entry because the activity holds only one presenter.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new ExchangeSearchPresenterField());
        return arrayList;
    }
}
