/*
 * Tells the presenter framework how to fill CoinAlertActivity's presenter field.
 * getPresenterFields returns a single binding. Its providePresenter pulls a CoinAlertPresenter
 * from the activity's injected provider, and its bind stores the result back on the activity.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alert;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class CoinAlertActivity$$PresentersBinder extends PresenterBinder<CoinAlertActivity> {

    @Override
    public List<PresenterField<? super CoinAlertActivity>> getPresenterFields() {
        // The list holds exactly one entry, because the activity has one presenter field.
        ArrayList list = new ArrayList(1);
        list.add(new CoinAlertActivity$$PresentersBinder.PresenterBinding());
        return list;
    }

    public class PresenterBinding extends PresenterField {

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            CoinAlertActivity alertActivity = (CoinAlertActivity) target;
            // This is the only place the activity's presenter field is written, so the activity's
            // own code relies on the framework having called bind.
            alertActivity.presenter = (CoinAlertPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object delegateTarget) {
            CoinAlertActivity target = (CoinAlertActivity) delegateTarget;
            javax.inject.Provider<CoinAlertPresenter> presenterProvider = target.presenterProvider;

            // presenterProvider has to be set on the activity before a presenter is requested;
            // otherwise this throws an uninitialized-property error naming the field.
            if (presenterProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            }

            Object alertPresenter = presenterProvider.get();
            // The provider must not return null; a null fails here with the expression text as its
            // message.
            Intrinsics.checkNotNullExpressionValue(alertPresenter, "presenterProvider.get()");
            return (CoinAlertPresenter) alertPresenter;
        }

        public PresenterBinding() {
            // The tag and the presenter class identify this binding to the framework.
            super("presenter", null, CoinAlertPresenter.class);
        }
    }
}
