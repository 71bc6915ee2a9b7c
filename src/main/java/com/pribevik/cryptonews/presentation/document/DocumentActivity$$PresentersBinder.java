/*
 * Moxy presenter binder for DocumentActivity that declares its single presenter field.
 * providePresenter gets a DocumentPresenter from the activity's presenterProvider, so that
 * provider must be set before Moxy asks for a presenter. bind then stores the presenter Moxy hands
 * back in the activity's presenter field.
 */
package com.pribevik.cryptonews.presentation.document;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class DocumentActivity$$PresentersBinder extends PresenterBinder<DocumentActivity> {

  @Override
  public List<PresenterField<? super DocumentActivity>> getPresenterFields() {
    List<PresenterField<? super DocumentActivity>> presenters = new ArrayList<>(1);
    presenters.add(new PresenterFieldBinding());
    return presenters;
  }

  public class PresenterFieldBinding extends PresenterField<DocumentActivity> {

    public PresenterFieldBinding() {
      super(
        "presenter",
        null,
          DocumentPresenter.class
      );
    }

    @Override
    public void bind(DocumentActivity target, MvpPresenter presenter) {
      target.presenter = (DocumentPresenter) presenter;
    }

    @Override
    public MvpPresenter providePresenter(DocumentActivity target) {
      javax.inject.Provider<DocumentPresenter> presenterProvider = target.presenterProvider;
      return presenterProvider.get();
    }
  }
}
