/*
 * A single listener class serves both security switches, selected by switchId, and forwards to the
 * activity's presenter. Turning the password switch on opens set-password, and turning it off
 * opens enter-password. Turning the fingerprint switch on when biometrics can store securely
 * starts a check whose work is observed on the io scheduler and whose result arrives on the main
 * thread. Otherwise the fingerprint preference is set off and the switch unchecked. Every
 * fingerprint toggle is logged.
 */
package com.pribevik.cryptonews.presentation.settings.security;

import android.widget.CompoundButton;

import app.ui.settings.security.FingerprintCheckMapper;
import app.ui.settings.security.FingerprintErrorConsumer;
import app.ui.settings.security.FingerprintResultConsumer;
import app.ui.settings.security.SettingEvent;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

public final class SecuritySwitchListener implements CompoundButton.OnCheckedChangeListener {
   // 0 handles the password switch, 1 the fingerprint switch.
   public final int switchId;
   /**
    * Cast to SecurityActivity when a switch changes, so it must be that activity.
    */
   public final Object target;

   public SecuritySwitchListener(int switchId, Object target) {
      this.switchId = switchId;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      int id = this.switchId;
      if(id != 0) {
         if(id != 1) {
            // Any switchId other than 0 or 1 ends here with a NullPointerException.
            throw null;
         }

         SecurityPresenter presenter = ((SecurityActivity)this.target).presenter;
         if(presenter.biometrics.canStoreSecurely() && isChecked) {
            CompositeDisposable disposables = presenter.disposables;
            // The single value only starts the chain, and the mapper's completable is subscribed
            // to on the io thread.
            Observable source = Observable.just("Hello world!").observeOn(Schedulers.io());
            FingerprintCheckMapper mapper = new FingerprintCheckMapper<>(presenter);
            ObjectHelper.requireNonNull(mapper, "mapper is null");
            // Result and error consumers run on the main thread, and the disposable joins the
            // presenter's set.
            Disposable disposable = ((Completable) source.flatMapCompletable(mapper)).observeOn(AndroidSchedulers.mainThread()).subscribe(new FingerprintResultConsumer(presenter), FingerprintErrorConsumer.INSTANCE);
            ActivityInjector.addTo(disposables, disposable);
         } else {
            // Reached when the switch is turned off or secure storage is unavailable. Example:
            // turning it on without secure storage saves false and flips the switch back, without
            // re-entering this listener.
            presenter.preferences.setFingerprintEnabled(false);
            presenter.getViewState().setFingerprintChecked(false);
         }

         // Logs the user's toggle value, even when the branch above forced the switch off.
         presenter.analytics.logEvent("SecuritySettings", new SettingEvent("touchID", isChecked));
         return;
      }

      SecurityPresenter presenter = ((SecurityActivity)this.target).presenter;
      if(isChecked) {
         // The password switch's checked state is not changed here; only a screen is opened.
         presenter.getViewState().openSetPassword();
      } else {
         presenter.getViewState().openEnterPasswordForFingerprint();
      }
   }
}
