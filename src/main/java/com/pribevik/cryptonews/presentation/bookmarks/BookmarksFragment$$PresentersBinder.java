/*
 * Connects BookmarksFragment to Moxy: the one presenter field it lists creates a
 * BookmarksPresenter from the fragment's injected provider and writes the result back into the
 * fragment's presenter field.
 */
package com.pribevik.cryptonews.presentation.bookmarks;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class BookmarksFragment$$PresentersBinder extends PresenterBinder<BookmarksFragment> {
    @Override
    public List<PresenterField<? super BookmarksFragment>> getPresenterFields() {
        ArrayList list = new ArrayList<>(1);
        list.add(new BookmarksPresenterField());
        return list;
    }

    public class BookmarksPresenterField extends PresenterField {
        public BookmarksPresenterField() {
            super("presenter", null, BookmarksPresenter.class);
        }

        /**
         * Bind stores the created or retained presenter instance in the fragment.
         */
        @Override
        public void bind(Object delegateMvpView, MvpPresenter presenter) {
            ((BookmarksFragment) delegateMvpView).presenter = (BookmarksPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object delegateMvpView) {
            // Reads the fragment's provider, so injection must have filled presenterProvider
            // before Moxy asks for the presenter.
            javax.inject.Provider<BookmarksPresenter> presenterProvider = ((BookmarksFragment) delegateMvpView).presenterProvider;
            return (BookmarksPresenter) presenterProvider.get();
        }
    }
}
