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
    ArrayList localArrayList = new ArrayList(1);
    localArrayList.add(new PresenterFieldBinder());
    return localArrayList;
  }
  
  public class PresenterFieldBinder
    extends PresenterField
  {
    public PresenterFieldBinder()
    {
      // The name must match the field name, and the presenter class must match the field type.
      super("presenter", null, MyFeedPresenter.class);
    }
    
    @Override
    public void bind(Object paramObject, MvpPresenter paramMvpPresenter)
    {
      ((MyFeedFragment)paramObject).presenter = (MyFeedPresenter)paramMvpPresenter;
    }
    
    @Override
    public MvpPresenter providePresenter(Object paramObject)
    {
      // presenterProvider must be set on the fragment before presenters are created. If it is not,
      // creation throws.
      Provider<MyFeedPresenter> localPresenterProvider = ((MyFeedFragment)paramObject).presenterProvider;
      if (localPresenterProvider == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
        throw null;
      }
      Object localObject = localPresenterProvider.get();
      Intrinsics.checkNotNullExpressionValue(localObject, "presenterProvider.get()");
      return (MyFeedPresenter)localObject;
    }
  }
}
