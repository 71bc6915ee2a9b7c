/*
 * Tells Moxy how to fill SecurityActivity's presenter field. Its one field binder, tagged
 * "presenter", builds the presenter from the activity's injected provider, and Moxy assigns it
 * back through bind.
 */
package com.pribevik.cryptonews.presentation.settings.security;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SecurityActivity$$PresentersBinder extends PresenterBinder<SecurityActivity> {
   @Override
   public List<PresenterField<? super SecurityActivity>> getPresenterFields() {
      ArrayList list = new ArrayList<>(1);
      list.add(new SecurityActivity$$PresentersBinder.PresenterFieldBinder());
      return list;
   }

   public class PresenterFieldBinder extends PresenterField {
      public PresenterFieldBinder() {
         super("presenter", null, SecurityPresenter.class);
      }

      @Override
      public void bind(Object target, MvpPresenter presenter) {
         ((SecurityActivity)target).presenter = (SecurityPresenter)presenter;
      }

      @Override
      public MvpPresenter providePresenter(Object target) {
         // The activity must already be injected when Moxy calls this, which SecurityActivity does
         // at the start of onCreate.
         Provider<SecurityPresenter> presenterProvider = ((SecurityActivity)target).presenterProvider;
         return presenterProvider.get();
      }
   }
}
