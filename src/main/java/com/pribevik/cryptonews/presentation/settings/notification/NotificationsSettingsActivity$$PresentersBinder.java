/*
 * Tells Moxy how to fill the activity's single presenter field. The binding, tagged "presenter",
 * takes the presenter from the activity's injected presenterProvider and writes it back into the
 * activity's presenter field. presenterProvider must therefore be set before Moxy asks for a
 * presenter.
 */
package com.pribevik.cryptonews.presentation.settings.notification;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class NotificationsSettingsActivity$$PresentersBinder extends PresenterBinder<NotificationsSettingsActivity> {

  public class PresenterFieldBinding extends PresenterField {

    public PresenterFieldBinding() {
      // The tag "presenter" and the class identify this presenter. The null argument fills the
      // slot for an explicit presenter id.
      super("presenter", null, NotificationsSettingsPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
      ((NotificationsSettingsActivity) target).presenter = (NotificationsSettingsPresenter) presenter;
    }

    @Override
    public MvpPresenter providePresenter(Object target) {
      // Creates the presenter through the injected provider, so its Preferences and
      // NotificationsRepository come from injection.
      return ((NotificationsSettingsActivity) target).presenterProvider.get();
    }
  }

  @Override
  public List<PresenterField<? super NotificationsSettingsActivity>> getPresenterFields() {
    ArrayList<PresenterField<? super NotificationsSettingsActivity>> presenters = new ArrayList<>(1);
    presenters.add(new PresenterFieldBinding());
    return presenters;
  }
}
