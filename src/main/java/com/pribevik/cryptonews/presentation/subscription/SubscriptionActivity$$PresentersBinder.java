/*
 * Moxy binding for SubscriptionActivity. getPresenterFields lists one PresenterField, and Moxy
 * uses it to get a presenter from the activity's providePresenter. The same field then writes that
 * presenter into the activity's presenter field.
 */
package com.pribevik.cryptonews.presentation.subscription;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Tells Moxy the activity has one presenter field, presenter, made by its @ProvidePresenter method.
 */
public class SubscriptionActivity$$PresentersBinder extends PresenterBinder<SubscriptionActivity> {

    public class PresenterBinding extends PresenterField<SubscriptionActivity> {
        public PresenterBinding() {
            super("presenter", null, SubscriptionPresenter.class);
        }

        @Override
        public void bind(SubscriptionActivity target, MvpPresenter presenter) {
            // The cast holds because the presenter class given to the field above is
            // SubscriptionPresenter.
            target.presenter = (SubscriptionPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SubscriptionActivity target) {
            return target.providePresenter();
        }
    }

    @Override
    public List<PresenterField<? super SubscriptionActivity>> getPresenterFields() {
        // A fresh list on every call, sized for its single field.
        List<PresenterField<? super SubscriptionActivity>> fields = new ArrayList<>(1);
        fields.add(new PresenterBinding());
        return fields;
    }
}
