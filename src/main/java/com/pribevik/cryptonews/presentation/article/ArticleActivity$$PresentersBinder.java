/*
 * Connects Moxy to ArticleActivity. Moxy reads the field list, asks providePresenter for an
 * instance when it needs one, and writes that instance back through bind.
 */
package com.pribevik.cryptonews.presentation.article;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Binds the activity's single "presenter" field; the presenter comes from presenterProvider.
 */
public class ArticleActivity$$PresentersBinder extends PresenterBinder<ArticleActivity> {

    public class PresenterBinding extends PresenterField<ArticleActivity> {
        public PresenterBinding() {
            // The tag is the field's name and the id is null. The class given here is the type
            // bind casts to.
            super("presenter", null, ArticlePresenter.class);
        }

        @Override
        public void bind(ArticleActivity target, MvpPresenter presenter) {
            // The cast holds only while providePresenter returns an ArticlePresenter. Any other
            // type throws ClassCastException.
            target.presenter = (ArticlePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ArticleActivity target) {
            return target.providePresenter();
        }
    }

    @Override
    public List<PresenterField<? super ArticleActivity>> getPresenterFields() {
        // The capacity is 1 because the activity has exactly one presenter field.
        List<PresenterField<? super ArticleActivity>> fields = new ArrayList<>(1);
        fields.add(new PresenterBinding());
        return fields;
    }
}
