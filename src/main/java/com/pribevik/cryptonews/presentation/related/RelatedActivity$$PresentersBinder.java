/*
 * Binds RelatedActivity to Moxy with a single presenter field named "presenter". The field's bind
 * method writes the presenter into the activity, and providePresenter takes a new instance from
 * the activity's injected presenterProvider. presenterProvider must be set before a presenter is
 * requested, or an uninitialized-property exception is thrown.
 */
package com.pribevik.cryptonews.presentation.related;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class RelatedActivity$$PresentersBinder extends PresenterBinder<RelatedActivity> {

    public class PresenterFieldBinding extends PresenterField {
        public PresenterFieldBinding() {
            super("presenter", null, RelatedPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter mvpPresenter) {
            ((RelatedActivity) target).presenter = (RelatedPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            javax.inject.Provider<RelatedPresenter> presenterProvider = ((RelatedActivity) target).presenterProvider;
            if (presenterProvider != null) {
                Object presenter = presenterProvider.get();
                // A null from the provider fails this check instead of being bound.
                Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
                return (RelatedPresenter) presenter;
            }
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }

    @Override
    public List<PresenterField<? super RelatedActivity>> getPresenterFields() {
        ArrayList arrayList = new ArrayList<>(1);
        arrayList.add(new PresenterFieldBinding());
        return arrayList;
    }
}
