/*
 * Lets Moxy create and assign the presenter of NewsFragment: getPresenterFields returns one field,
 * whose providePresenter takes a NewsPresenter from the fragment's injected provider and whose
 * bind stores it in the fragment's presenter field. presenterProvider must therefore already be
 * injected, which NewsFragment.onAttach does, by the time Moxy asks for the presenter.
 */
package com.pribevik.cryptonews.presentation.news;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class NewsFragment$$PresentersBinder extends PresenterBinder<NewsFragment> {

    public class PresenterFieldImpl extends PresenterField {
        public PresenterFieldImpl() {
            super("presenter", null, NewsPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((NewsFragment) target).presenter = (NewsPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            javax.inject.Provider<NewsPresenter> presenterProvider = ((NewsFragment) target).presenterProvider;
            // A provider that was never injected throws UninitializedPropertyAccessException here
            // instead of producing a null presenter.
            if (presenterProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
                throw null;
            }
            Object presenter = presenterProvider.get();
            Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
            return (NewsPresenter) presenter;
        }
    }

    @Override
    public List<PresenterField<? super NewsFragment>> getPresenterFields() {
       ArrayList fields = new ArrayList(1);
        fields.add(new PresenterFieldImpl());
        return fields;
    }
}
