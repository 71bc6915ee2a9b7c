/*
 * Lets Moxy fill the editor's presenter field. getPresenterFields returns one PresenterBinding.
 * Moxy asks that binding for a presenter, which it takes from the activity's presenterProvider,
 * and then binds it by assigning target.presenter.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Tells Moxy the editor has one presenter field, presenter, made by its injected provider.
 */
public class EditGlobalAlertActivity$$PresentersBinder extends PresenterBinder<EditGlobalAlertActivity> {

    public class PresenterBinding extends PresenterField<EditGlobalAlertActivity> {
        public PresenterBinding() {
            super("presenter", null, EditGlobalAlertPresenter.class);
        }

        @Override
        public void bind(EditGlobalAlertActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter below only hands out objects from a Provider
            // of EditGlobalAlertPresenter.
            target.presenter = (EditGlobalAlertPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(EditGlobalAlertActivity target) {
            // This reads presenterProvider, so injection must have set it first. The activity's
            // onCreate calls ActivityInjector.inject before super.onCreate for that reason.
            return target.presenterProvider.get();
        }
    }

    @Override
    public List<PresenterField<? super EditGlobalAlertActivity>> getPresenterFields() {
        // The capacity is 1 because the editor has exactly one presenter field.
        List<PresenterField<? super EditGlobalAlertActivity>> fields = new ArrayList<>(1);
        fields.add(new PresenterBinding());
        return fields;
    }
}
