/*
 * Hosts the set-password screen. It injects dependencies, installs a toolbar whose navigation acts
 * as Back, and subscribes to the password mediator's set-password stream so that a true value
 * closes the screen. The subscription lives until onDestroy. The fragment is added only on first
 * creation, because after recreation the fragment manager restores the one already there.
 */
package com.pribevik.cryptonews.presentation.settings.password.set;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cryptonews.R;

import app.shared.core.ViewIds;
import app.shared.core.base.BaseActivity;
import app.shared.core.presentation.lock.password.mediator.PasswordMediator;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class SetPasswordActivity extends BaseActivity {
   /**
    * Lazily created map from view id to the looked-up view, so the toolbar lookup is cached.
    */
   public HashMap viewCache;
   public PasswordMediator passwordMediator;
   public Disposable passwordDisposable;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Runs first so passwordMediator is set before the subscription below reads it.
      ActivityInjector.inject(this);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_set_password);
      int toolbarId = ViewIds.toolbar;
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(toolbarId);
      if(view == null) {
         view = this.findViewById(toolbarId);
         this.viewCache.put(toolbarId, view);
      }

      Toolbar toolbar = (Toolbar)view;
      this.setSupportActionBar(toolbar);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            SetPasswordActivity.this.onBackPressed();
         }
      });
      this.setTitle(R.string.set_password);
      // Observed on the main thread because onBackPressed touches the UI. A false value is
      // ignored, and errors are dropped by IgnoringErrorConsumer.
      Disposable disposable = this.passwordMediator.getSetPasswordObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
         @Override
         public void accept(Boolean success) {
            if(success) {
               SetPasswordActivity.this.onBackPressed();
            }

         }
      }, IgnoringErrorConsumer.INSTANCE);
      this.passwordDisposable = disposable;
      // A null bundle means first creation. On recreation, adding again would put a second
      // fragment on top of the restored one.
      if(savedInstanceState == null) {
         SetPasswordFragment fragment = new SetPasswordFragment();
         FragmentManager supportFragmentManager = this.getSupportFragmentManager();
         FragmentTransaction transaction = supportFragmentManager.beginTransaction();
         transaction.add(R.id.container, fragment, "SetPasswordFragment");
         transaction.commit();
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Stops the mediator from calling onBackPressed on a destroyed activity. This relies on
      // onCreate having set the disposable.
      this.passwordDisposable.dispose();
   }
}
