/*
 * Binds NotificationsActivity's single presenter for Moxy. getPresenterFields returns one field
 * descriptor, providePresenter builds the instance from the activity's presenterProvider, and bind
 * writes it into activity.presenter. The provider must therefore be set before Moxy asks for the
 * presenter.
 */
package com.pribevik.cryptonews.presentation.notifications;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Tells Moxy that NotificationsActivity has one presenter field, made by its injected provider.
 */
public class NotificationsActivity$$PresentersBinder extends PresenterBinder<NotificationsActivity> {

    @Override
    public List<PresenterField<? super NotificationsActivity>> getPresenterFields() {
        List<PresenterField<? super NotificationsActivity>> list = new ArrayList<>(1);
        list.add(new PresenterFieldBinder());
        return list;
    }

    public static class PresenterFieldBinder extends PresenterField<NotificationsActivity> {
        public PresenterFieldBinder() {
            super("presenter", null, NotificationsPresenter.class);
        }

        @Override
        public void bind(NotificationsActivity activity, MvpPresenter presenter) {
            activity.presenter = (NotificationsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(NotificationsActivity activity) {
            Provider<NotificationsPresenter> provider = activity.presenterProvider;
            // An unset provider raises Kotlin's UninitializedPropertyAccessException naming
            // presenterProvider. That call always throws, so the throw null after it is never
            // reached.
            if (provider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
                throw null;
            }
            return provider.get();
        }
    }
}
