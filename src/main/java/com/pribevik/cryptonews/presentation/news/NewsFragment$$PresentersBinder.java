package com.pribevik.cryptonews.presentation.news;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Binds the single "presenter" field. providePresenter takes the instance from presenterProvider,
 * which must be set on the fragment before the presenter is first created, or it throws.
 */
public class NewsFragment$$PresentersBinder extends PresenterBinder<NewsFragment> {

    public class PresenterFieldImpl extends PresenterField {
        public PresenterFieldImpl() {
            super("presenter", null, NewsPresenter.class);
        }

        @Override
        public void bind(Object o, MvpPresenter presenter) {
            ((NewsFragment) o).presenter = (NewsPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object delegate) {
            javax.inject.Provider<NewsPresenter> presenterProvider = ((NewsFragment) delegate).presenterProvider;
            if (presenterProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
                throw null;
            }
            Object extNewsPresenter = presenterProvider.get();
            Intrinsics.checkNotNullExpressionValue(extNewsPresenter, "presenterProvider.get()");
            return (NewsPresenter) extNewsPresenter;
        }
    }

    @Override
    public List<PresenterField<? super NewsFragment>> getPresenterFields() {
       ArrayList fields = new ArrayList(1);
        fields.add(new PresenterFieldImpl());
        return fields;
    }
}
