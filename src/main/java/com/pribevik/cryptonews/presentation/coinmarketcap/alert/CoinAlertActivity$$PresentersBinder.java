package com.pribevik.cryptonews.presentation.coinmarketcap.alert;

import java.util.ArrayList;
import java.util.List;

import m0.s.c.i;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class CoinAlertActivity$$PresentersBinder extends PresenterBinder<CoinAlertActivity> {

    @Override
    public List<PresenterField<? super CoinAlertActivity>> getPresenterFields() {
        ArrayList list = new ArrayList(1);
        list.add(new CoinAlertActivity$$PresentersBinder.PresenterBinding());
        return list;
    }

    public class PresenterBinding extends PresenterField {

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            CoinAlertActivity alertActivity = (CoinAlertActivity) target;
            alertActivity.presenter = (CoinAlertPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object delegateTarget) {
            CoinAlertActivity target = (CoinAlertActivity) delegateTarget;
            j0.a<CoinAlertPresenter> presenterProvider = target.presenterProvider;

            if (presenterProvider == null) {
                i.b("presenterProvider");
            }

            Object alertPresenter = presenterProvider.get();
            i.a(alertPresenter, "presenterProvider.get()");
            return (CoinAlertPresenter) alertPresenter;
        }

        public PresenterBinding() {
            // Tag "presenter" with no custom presenter id.
            super("presenter", null, CoinAlertPresenter.class);
        }
    }
}
