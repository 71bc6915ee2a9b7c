/*
 * Tells the Moxy framework how to supply and attach MainActivity's single presenter.
 * getPresenterFields returns one field binding. Through that binding Moxy asks providePresenter
 * for an instance and then hands it to bind, which stores it in the activity's presenter field.
 */
package com.pribevik.cryptonews.presentation.main;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {

    public class PresenterFieldBinding extends PresenterField<MainActivity> {
        public PresenterFieldBinding() {
            super("presenter", null, MainPresenter.class);
        }

        @Override
        public void bind(MainActivity mainActivity, MvpPresenter mvpPresenter) {
            // The presenter is written straight into the public field annotated with
            // @InjectPresenter, so the field name must stay "presenter".
            mainActivity.presenter = (MainPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter providePresenter(MainActivity mainActivity) {
            // presenterProvider must already be injected when Moxy asks for a presenter. Otherwise
            // this throws UninitializedPropertyAccessException naming presenterProvider.
            Provider<MainPresenter> presenterProvider = mainActivity.presenterProvider;
            if (presenterProvider != null) {
                Object provided = presenterProvider.get();
                // A null from the provider fails here with an IllegalStateException instead of
                // being cast and returned.
                Intrinsics.checkExpressionValueIsNotNull(provided, "presenterProvider.get()");
                return (MainPresenter) provided;
            }
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }

    @Override
    public List<PresenterField<? super MainActivity>> getPresenterFields() {
        // The capacity is 1 because exactly one presenter field is bound.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new PresenterFieldBinding());
        return arrayList;
    }
}
