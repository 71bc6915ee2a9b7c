/*
 * Tells the presenter framework how to create and attach the activity's one presenter field.
 * providePresenter takes a new presenter from the activity's injected provider, so injection must
 * have run before the framework asks. bind then stores the result in the activity's presenter
 * field.
 */
package com.pribevik.cryptonews.presentation.offernews;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Provider;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class OfferNewsActivity$$PresentersBinder extends PresenterBinder<OfferNewsActivity> {

    public class PresenterFieldBinding extends PresenterField {
        public PresenterFieldBinding() {
            // Binds the field named presenter to the OfferNewsPresenter class.
            super("presenter", null, OfferNewsPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter mvpPresenter) {
            ((OfferNewsActivity) target).presenter = (OfferNewsPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            Provider<OfferNewsPresenter> presenterProvider = ((OfferNewsActivity) target).presenterProvider;
            // A provider that has not been injected yet throws an uninitialized property exception
            // instead of returning null.
            if (presenterProvider != null) {
                Object presenter = presenterProvider.get();
                Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
                return (OfferNewsPresenter) presenter;
            }
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }

    @Override
    public List<PresenterField<? super OfferNewsActivity>> getPresenterFields() {
        // Sized for the single presenter field.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new PresenterFieldBinding());
        return arrayList;
    }
}
