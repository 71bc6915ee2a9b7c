/*
 * Tells Moxy how to fill SetPasswordFragment's presenter field. Its one field binder, tagged
 * "presenter", builds the presenter from the fragment's injected provider, and Moxy then hands it
 * back through bind.
 */
package com.pribevik.cryptonews.presentation.settings.password.set;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SetPasswordFragment$$PresentersBinder extends PresenterBinder<SetPasswordFragment> {
   @Override
   public List<PresenterField<? super SetPasswordFragment>> getPresenterFields() {
      ArrayList list = new ArrayList<>(1);
      list.add(new SetPasswordFragment$$PresentersBinder.PresenterFieldBinder());
      return list;
   }

   public class PresenterFieldBinder extends PresenterField {
      public PresenterFieldBinder() {
         super("presenter", null, SetPasswordPresenter.class);
      }

      @Override
      public void bind(Object target, MvpPresenter presenter) {
         ((SetPasswordFragment)target).presenter = (SetPasswordPresenter)presenter;
      }

      @Override
      public MvpPresenter providePresenter(Object target) {
         // The fragment must already be injected when Moxy calls this, which SetPasswordFragment
         // does in onAttach.
         Provider<SetPasswordPresenter> presenterProvider = ((SetPasswordFragment)target).presenterProvider;
         return presenterProvider.get();
      }
   }
}
