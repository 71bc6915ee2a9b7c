/*
 * Tells Moxy how to create and attach AdvertisingActivity's single presenter. getPresenterFields
 * lists one field: its providePresenter pulls a presenter from the activity's injected Provider,
 * and its bind writes that presenter into the activity's presenter field. The provider must be
 * injected before a presenter is requested, otherwise the uninitialized-property exception is
 * thrown.
 */
package com.pribevik.cryptonews.presentation.advertising;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class AdvertisingActivity$$PresentersBinder extends PresenterBinder<AdvertisingActivity> {

    public class AdvertisingPresenterField extends PresenterField {
        public AdvertisingPresenterField() {
            // Describes the activity field named presenter with a null tag and the
            // AdvertisingPresenter class.
            super("presenter", null, AdvertisingPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter mvpPresenter) {
            ((AdvertisingActivity) target).presenter = (AdvertisingPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            Provider<AdvertisingPresenter> presenterProvider = ((AdvertisingActivity) target).presenterProvider;
            if (presenterProvider != null) {
                // The value returned by the Provider must be non-null, or the check throws before
                // the cast.
                Object provided = presenterProvider.get();
                Intrinsics.checkExpressionValueIsNotNull(provided, "presenterProvider.get()");
                return (AdvertisingPresenter) provided;
            }
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }

    @Override
    public List<PresenterField<? super AdvertisingActivity>> getPresenterFields() {
        // The list is sized for the one presenter field.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new AdvertisingPresenterField());
        return arrayList;
    }
}
