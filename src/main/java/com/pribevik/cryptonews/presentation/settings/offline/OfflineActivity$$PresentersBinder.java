/*
 * Tells Moxy how to supply and attach the one presenter of OfflineActivity. getPresenterFields
 * lists a single binding for the presenter field. Its providePresenter builds the presenter from
 * the activity's injected provider, and its bind writes the result back into the activity's
 * presenter field.
 */
package com.pribevik.cryptonews.presentation.settings.offline;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class OfflineActivity$$PresentersBinder extends PresenterBinder<OfflineActivity> {

  @Override
  public List<PresenterField<? super OfflineActivity>> getPresenterFields() {
    ArrayList fields = new ArrayList(1);
    fields.add(new OfflineActivity$$PresentersBinder.PresenterFieldBinding());
    return fields;
  }

public class PresenterFieldBinding extends PresenterField {

  public PresenterFieldBinding() {
    super("presenter", null, OfflinePresenter.class);
  }

  @Override
  public MvpPresenter providePresenter(Object target) {
    javax.inject.Provider<OfflinePresenter> presenterProvider =  ((OfflineActivity)target).presenterProvider;
    // A null provider means injection has not run yet, so this throws instead of returning a
    // presenter.
    if(presenterProvider != null) {
      Object presenter = presenterProvider.get();
      Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
      return (OfflinePresenter)presenter;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
      throw null;
    }
  }

  @Override
  public void bind(Object target, MvpPresenter presenter) {
    ((OfflineActivity)target).presenter = (OfflinePresenter)presenter;
  }
}
}
