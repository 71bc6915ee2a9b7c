/*
 * Tells Moxy how to supply and attach SplashActivity's presenter: getPresenterFields returns a
 * single field descriptor, whose providePresenter takes a SplashPresenter from the activity's
 * presenterProvider and whose bind writes it into the activity's presenter field, so
 * presenterProvider must be set before Moxy asks for a presenter.
 */
package com.pribevik.cryptonews.presentation.splash;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SplashActivity$$PresentersBinder extends PresenterBinder<SplashActivity> {

  @Override
  public List<PresenterField<? super SplashActivity>> getPresenterFields() {
    // Sized for the one presenter field SplashActivity declares.
    ArrayList list = new ArrayList<>(1);
    list.add(new SplashPresenterField());
    return list;
  }

  public class SplashPresenterField extends PresenterField {
    public SplashPresenterField() {
      // Tag "presenter", no presenter id, and the class Moxy should treat the instance as.
      super("presenter", null, SplashPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter mvpPresenter) {
      ((SplashActivity) target).presenter = (SplashPresenter) mvpPresenter;
    }

    @Override
    public MvpPresenter providePresenter(Object target) {
      javax.inject.Provider<SplashPresenter> presenterProvider = ((SplashActivity) target).presenterProvider;
      // A null provider means injection has not run yet, and the call throws Kotlin's
      // uninitialized-property error instead of returning.
      if (presenterProvider != null) {
        Object provided = presenterProvider.get();
        Intrinsics.checkNotNullExpressionValue(provided, "presenterProvider.get()");
        return (SplashPresenter) provided;
      }
      Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
      throw null;
    }
  }
}
