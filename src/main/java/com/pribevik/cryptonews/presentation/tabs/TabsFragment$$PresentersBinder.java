/*
 * Tells Moxy how to fill TabsFragment's single presenter field. getPresenterFields returns one
 * descriptor for the field named presenter, with no tag, typed as TabsPresenter. Moxy calls
 * providePresenter to build the instance, then bind to store it in the fragment.
 */
package com.pribevik.cryptonews.presentation.tabs;

import app.main.core.presentation.tabs.TabsPresenterFactory;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class TabsFragment$$PresentersBinder extends PresenterBinder<TabsFragment> {

    public class TabsPresenterField extends PresenterField {

        public TabsPresenterField() {
            super("presenter", null, TabsPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((TabsFragment) target).presenter = (TabsPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            TabsFragment fragment = (TabsFragment) target;
            // The factory is given the fragment itself and a null second argument; its result is
            // cast to TabsPresenter, so any other type fails here with a ClassCastException.
            Object presenter = new TabsPresenterFactory(fragment, null).invoke();
            return (TabsPresenter) presenter;
        }
    }

    @Override
    public List<PresenterField<? super TabsFragment>> getPresenterFields() {
        ArrayList<PresenterField<? super TabsFragment>> arrayList = new ArrayList<>(1);
        arrayList.add(new TabsPresenterField());
        return arrayList;
    }
}
