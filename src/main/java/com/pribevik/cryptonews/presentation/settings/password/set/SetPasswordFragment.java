/*
 * Keypad fragment for choosing a four-digit password that must be typed twice. The digit and
 * delete callbacks edit the presenter's public fields directly. inputLocked blocks input while a
 * step runs, enteredPassword gathers the digits, and firstPassword keeps the first full entry. A
 * full entry is stored, confirmed or rejected, and each outcome schedules a TimerAction one second
 * later on the main thread, tracked in the presenter's disposables. The fragment also brackets a
 * timed analytics event between onResume and onPause and caches looked-up views.
 */
package com.pribevik.cryptonews.presentation.settings.password.set;

import android.content.Context;
import android.view.View;

import app.shared.core.presentation.lock.password.BaseFragment;
import app.ui.settings.password.setup.SetPasswordView;
import callbacks.TimerAction;
import callbacks.TimerActions;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import kotlin.text.StringsKt;

import moxy.presenter.InjectPresenter;

public final class SetPasswordFragment extends BaseFragment implements SetPasswordView {
   public HashMap viewCache;
   public Provider<SetPasswordPresenter> presenterProvider;
   @InjectPresenter
   public SetPasswordPresenter presenter;

   @Override
   public void deleteLastDigit() {
      SetPasswordPresenter presenter = this.presenter;
      // Deletes are ignored while locked. The lock is taken and released around the edit, and
      // dropLast on an empty string leaves it empty, so the count shown stays 0.
      if(!presenter.inputLocked) {
         presenter.inputLocked = true;
         presenter.enteredPassword = StringsKt.dropLast(presenter.enteredPassword, 1);
         presenter.getViewState().setFilledDigits(presenter.enteredPassword.length());
         presenter.inputLocked = false;
      }

   }

   @Override
   public void clearPassword() {
      // Nothing to reset while setting a new password.
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cleared here so findCachedView never returns views from a destroyed layout.
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDigitEntered(String number) {
      SetPasswordPresenter presenter = this.presenter;
      // On the four-digit path this method leaves inputLocked true, so digits typed during the
      // one-second wait are dropped.
      if(!presenter.inputLocked) {
         presenter.inputLocked = true;
         presenter.enteredPassword = presenter.enteredPassword + number;
         presenter.getViewState().setFilledDigits(presenter.enteredPassword.length());
         // Example: with "12" held, entering "7" gives "127", length 3, so the else branch
         // unlocks; the next digit reaches length 4 and one of the three outcomes below.
         if(presenter.enteredPassword.length() == 4) {
            // An empty firstPassword, as set by the constructor, means no first entry has been
            // taken yet.
            if(presenter.firstPassword.length() == 0) {
               // First entry complete: keep it and wait for the confirmation entry.
               presenter.firstPassword = presenter.enteredPassword;
               // Reset so the confirmation entry starts counting from zero.
               presenter.enteredPassword = "";
               CompositeDisposable disposables = presenter.disposables;
               // Action 0 runs after one second on the main thread; errors go to the first-entry
               // handler.
               Disposable disposable = Completable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new TimerAction(0, presenter), TimerActions.FIRST_ENTRY_ERROR_HANDLER);
               ActivityInjector.addTo(disposables, disposable);
            } else if(presenter.enteredPassword.equals(presenter.firstPassword)) {
               CompositeDisposable disposables = presenter.disposables;
               Disposable disposable = Completable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new TimerAction(1, presenter), TimerActions.CONFIRMED_ERROR_HANDLER);
               ActivityInjector.addTo(disposables, disposable);
            } else {
               // Confirmation does not match the first entry.
               presenter.passwordMediator.notifyPasswordSet(false);
               // The mismatch is shown at once, and action 2 follows after one second.
               presenter.getViewState().showPasswordMismatch();
               CompositeDisposable disposables = presenter.disposables;
               Disposable disposable = Completable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new TimerAction(2, presenter), TimerActions.MISMATCH_ERROR_HANDLER);
               ActivityInjector.addTo(disposables, disposable);
            }
         } else {
            presenter.inputLocked = false;
         }
      }

   }

   @Override
   public void onAttach(Context context) {
      // Injects before super.onAttach so presenterProvider is set before the presenter binder
      // reads it.
      ActivityInjector.inject(this);
      super.onAttach(context);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Paired with endTimedEvent under the same name in onPause.
      this.presenter.analytics.startTimedEvent("SetPasscode");
   }

   @Override
   public View findCachedView(int id) {
      // Returns null while the fragment has no view. A lookup that finds nothing caches null, so
      // the next call searches again.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if(view == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onPause() {
      super.onPause();
      this.presenter.analytics.endTimedEvent("SetPasscode");
   }

   @Override
   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }
}
