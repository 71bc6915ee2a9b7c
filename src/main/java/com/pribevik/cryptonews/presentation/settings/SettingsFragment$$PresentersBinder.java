/*
 * Tells Moxy how to fill SettingsFragment's presenter field. getPresenterFields returns a single
 * field binder: providePresenter takes a presenter from the fragment's presenterProvider, and bind
 * casts it into the presenter field. The provider must therefore be injected before Moxy creates
 * the presenter.
 */
package com.pribevik.cryptonews.presentation.settings;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Moxy binder for the settings page's "presenter" field, taken from its injected provider.
 */
public class SettingsFragment$$PresentersBinder extends PresenterBinder<SettingsFragment> {

    public class PresenterFieldBinder extends PresenterField {
        public PresenterFieldBinder() {
            super("presenter", null, SettingsPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((SettingsFragment) target).presenter = (SettingsPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            return ((SettingsFragment) target).presenterProvider.get();
        }
    }

    @Override
    public List<PresenterField<? super SettingsFragment>> getPresenterFields() {
        // Sized for the single field.
        List<PresenterField<? super SettingsFragment>> fields = new ArrayList<>(1);
        fields.add(new PresenterFieldBinder());
        return fields;
    }
}
