/*
 * Registers CoinsFragment's presenter field with Moxy. The inner binding names the field
 * "presenter" with no id, takes the instance from the fragment, and assigns it back through a
 * cast.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coins;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Moxy binder. It declares the single presenter field of CoinsFragment, made by its
 * providePresenter.
 */
public class CoinsFragment$$PresentersBinder extends PresenterBinder<CoinsFragment> {

    /**
     * This inner class has the same name as Moxy's PresenterBinder, so inside this file the plain
     * name refers to it, as in getPresenterFields.
     */
    public class PresenterBinder extends PresenterField<CoinsFragment> {

        public PresenterBinder() {
            super("presenter", null, CoinsPresenter.class);
        }

        @Override
        public void bind(CoinsFragment target, MvpPresenter presenter) {
            // A presenter of any other type makes this cast throw ClassCastException.
            target.presenter = (CoinsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CoinsFragment delegated) {
            return delegated.providePresenter();
        }
    }

    @Override
    public List<PresenterField<? super CoinsFragment>> getPresenterFields() {
        // The capacity is 1 because the fragment has exactly one presenter field.
        List<PresenterField<? super CoinsFragment>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinder());
        return presenters;
    }
}
