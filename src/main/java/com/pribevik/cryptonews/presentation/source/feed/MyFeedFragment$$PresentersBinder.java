/*
 * Moxy binder for MyFeedFragment that declares its single presenter field. It creates the
 * presenter from the fragment's injected provider and writes the instance back into the fragment's
 * presenter field. A presenter can only be provided after injection has filled presenterProvider.
 */
package com.pribevik.cryptonews.presentation.source.feed;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class MyFeedFragment$$PresentersBinder
  extends PresenterBinder<MyFeedFragment>
{
  public MyFeedFragment$$PresentersBinder() {}
  
  @Override
  public List<PresenterField<? super MyFeedFragment>> getPresenterFields()
  {
    ArrayList fields = new ArrayList(1);
    fields.add(new PresenterFieldBinder());
    return fields;
  }
  
  public class PresenterFieldBinder
    extends PresenterField
  {
    public PresenterFieldBinder()
    {
      // The field is registered under the tag "presenter" for the MyFeedPresenter class.
      super("presenter", null, MyFeedPresenter.class);
    }
    
    @Override
    public void bind(Object target, MvpPresenter presenter)
    {
      ((MyFeedFragment)target).presenter = (MyFeedPresenter)presenter;
    }
    
    @Override
    public MvpPresenter providePresenter(Object target)
    {
      // onAttach fills this through ActivityInjector.inject; a null provider throws
      // UninitializedPropertyAccessException.
      Provider<MyFeedPresenter> presenterProvider = ((MyFeedFragment)target).presenterProvider;
      if (presenterProvider == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
        throw null;
      }
      Object presenter = presenterProvider.get();
      Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
      return (MyFeedPresenter)presenter;
    }
  }
}
