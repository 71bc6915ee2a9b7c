/*
 * Holds the state of the set-password flow: the two entry strings, the input lock and a
 * CompositeDisposable that SetPasswordFragment also fills with its timers. The fragment mutates
 * these public fields directly. On first view attach the presenter hides the fingerprint button
 * and logs an analytics event for each value from the mediator's set-password stream. onDestroy
 * clears all subscriptions.
 */
package com.pribevik.cryptonews.presentation.settings.password.set;

import com.pribevik.cryptonews.analytics.Analytics;
import app.client.core.domain.repository.Preferences;
import app.shared.core.presentation.lock.password.BasePresenter;
import app.shared.core.presentation.lock.password.mediator.PasswordMediator;
import app.main.core.presentation.tabs.ResourceProvider;
import app.ui.settings.password.setup.SetIdentifyEventBuilder;
import app.ui.settings.password.setup.SetPasswordView;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import moxy.InjectViewState;

@InjectViewState
public final class SetPasswordPresenter extends BasePresenter<SetPasswordView> {
   public final Preferences preferences;
   public final PasswordMediator passwordMediator;
   public final ResourceProvider resources;
   public final Analytics analytics;
   public final CompositeDisposable disposables;
   /**
    * Empty until the first four-digit entry is stored, then holds that entry for comparison.
    */
   public String firstPassword;
   /**
    * True while an entry is being processed; the fragment ignores digits and deletes then.
    */
   public boolean inputLocked;
   public String enteredPassword;

   @Override
   public void onFirstViewAttach() {
      super.onFirstViewAttach();
      this.getViewState().showFingerprintButton(false);
      CompositeDisposable disposables = this.disposables;
      // Subscribed on the io scheduler, and each Boolean emitted becomes a SetIdentify event
      // carrying that value.
      Disposable disposable = this.passwordMediator.getSetPasswordObservable().subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
         @Override
         public void accept(Boolean confirmed) {
            SetPasswordPresenter.this.analytics.logEvent("SetIdentify", new SetIdentifyEventBuilder(confirmed));
         }
      });
      ActivityInjector.addTo(disposables, disposable);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // clear disposes everything held, including the fragment's pending timers, so no TimerAction
      // fires after the presenter is gone.
      this.disposables.clear();
   }

   public SetPasswordPresenter(Preferences preferences, PasswordMediator passwordMediator, ResourceProvider resources, Analytics analytics) {
      super();
      this.preferences = preferences;
      this.passwordMediator = passwordMediator;
      this.resources = resources;
      this.analytics = analytics;
      this.disposables = new CompositeDisposable();
      // Both strings start empty, which the fragment reads as no digits and no first entry.
      this.firstPassword = "";
      this.enteredPassword = "";
   }
}
