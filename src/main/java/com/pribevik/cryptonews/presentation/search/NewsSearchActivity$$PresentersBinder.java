/*
 * Tells Moxy that NewsSearchActivity holds one presenter, in its field named presenter, of type
 * NewsSearchPresenter. When Moxy needs the presenter, providePresenter takes it from the
 * activity's injected Lazy provider. bind then writes that instance into the field that
 * getPresenter reads.
 */
package com.pribevik.cryptonews.presentation.search;

import java.util.ArrayList;
import java.util.List;

import dagger.Lazy;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class NewsSearchActivity$$PresentersBinder extends PresenterBinder<NewsSearchActivity> {
    /**
     * Bind presenters to NewsSearchActivity
     */
    @Override
    public List<PresenterField<? super NewsSearchActivity>> getPresenterFields() {
        List<PresenterField<? super NewsSearchActivity>> presenterBinders = new ArrayList<>(1);

        presenterBinders.add(new PresenterFieldBinder());

        return presenterBinders;
    }

    public class PresenterFieldBinder extends PresenterField<NewsSearchActivity> {
        public PresenterFieldBinder() {
            super("presenter", null, NewsSearchPresenter.class);
        }

        @Override
        public void bind(NewsSearchActivity target, MvpPresenter presenter) {
            target.presenter = (NewsSearchPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(NewsSearchActivity target) {
            Lazy<NewsSearchPresenter> presenterProvider = target.presenterProvider;
            // presenterProvider must be injected before Moxy asks for the presenter; otherwise
            // this throws UninitializedPropertyAccessException.
            if (presenterProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
                throw null;
            }
            // A dagger Lazy creates its value on the first get and returns that same instance on
            // later calls.
            NewsSearchPresenter presenter = presenterProvider.get();
            Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
            return presenter;
        }
    }
}
