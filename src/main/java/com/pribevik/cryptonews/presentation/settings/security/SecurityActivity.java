/*
 * Security settings screen with a password switch and a fingerprint switch. onCreate attaches a
 * SecuritySwitchListener to each switch, which passes user toggles to the presenter. The presenter
 * drives the view back through the set*Checked methods and through open* methods that start the
 * password activities. The set*Checked methods detach the listener while changing state. A timed
 * analytics event spans onResume to onPause.
 */
package com.pribevik.cryptonews.presentation.settings.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordActivity;
import com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordActivity;

import app.shared.core.ViewIds;
import app.shared.core.base.BaseActivity;
import app.ui.settings.security.SecurityView;
import app.common.android.support.helpers.ActivityInjector;

import java.util.HashMap;

import javax.inject.Provider;

import moxy.presenter.InjectPresenter;

public final class SecurityActivity extends BaseActivity implements SecurityView {
   public HashMap viewCache;
   public Provider<SecurityPresenter> presenterProvider;
   /**
    * Kept so set*Checked can reattach the same listener after a programmatic change.
    */
   public CompoundButton.OnCheckedChangeListener passwordSwitchListener;
   public CompoundButton.OnCheckedChangeListener fingerprintSwitchListener;
   @InjectPresenter
   public SecurityPresenter presenter;

   @Override
   public void openEnterPasswordForFingerprint() {
      Intent intent = new Intent(this, EnterPasswordActivity.class);
      // The enter-password screen receives extra_fingerprint set to true.
      intent.putExtra("extra_fingerprint", true);
      this.startActivity(intent);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Started in onResume. onPause passes the same event name to the analytics object.
      this.presenter.analytics.startTimedEvent("Settings Security");
   }

   @Override
   public void onPause() {
      super.onPause();
      this.presenter.analytics.endTimedEvent("Settings Security");
   }

   @Override
   public void setPasswordChecked(boolean state) {
      // Example: setPasswordChecked(false) unchecks the switch without the listener opening any
      // screen.
      SwitchCompat passwordSwitch = (SwitchCompat)this.findCachedView(ViewIds.passwordSwitch);
      // Detach the listener so the programmatic change is not handled as user input.
      passwordSwitch.setOnCheckedChangeListener(null);
      passwordSwitch.setChecked(state);
      passwordSwitch.setOnCheckedChangeListener(this.passwordSwitchListener);
   }

   @Override
   public void openSetPassword() {
      this.startActivity(new Intent(this, SetPasswordActivity.class));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Injects before super.onCreate so presenterProvider is set before the presenter binder
      // reads it.
      ActivityInjector.inject(this);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_security);
      Toolbar toolbar = (Toolbar)this.findCachedView(ViewIds.toolbar);
      this.setSupportActionBar(toolbar);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            SecurityActivity.this.onBackPressed();
         }
      });
      this.setTitle(R.string.portfolio_security);
      // Id 0 selects the password branch and 1 the fingerprint branch. Both listeners hold this
      // activity as target to reach its presenter.
      this.passwordSwitchListener = new SecuritySwitchListener(0, this);
      this.fingerprintSwitchListener = new SecuritySwitchListener(1, this);
      CompoundButton passwordSwitch = (SwitchCompat)this.findCachedView(ViewIds.passwordSwitch);
      passwordSwitch.setOnCheckedChangeListener(this.passwordSwitchListener);
      CompoundButton fingerprintSwitch = (SwitchCompat)this.findCachedView(ViewIds.fingerprintSwitch);
      fingerprintSwitch.setOnCheckedChangeListener(this.fingerprintSwitchListener);
   }

   @Override
   public void setFingerprintChecked(boolean state) {
      SwitchCompat fingerprintSwitch = (SwitchCompat)this.findCachedView(ViewIds.fingerprintSwitch);
      // Detach the listener so the programmatic change is not handled as user input.
      fingerprintSwitch.setOnCheckedChangeListener(null);
      fingerprintSwitch.setChecked(state);
      fingerprintSwitch.setOnCheckedChangeListener(this.fingerprintSwitchListener);
   }

   /**
    * Caches each id's view in a lazily created map. A null result is not reused but looked up
    * again on the next call.
    */
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void setFingerprintEnabled(boolean isSupported) {
      CompoundButton fingerprintSwitch = (SwitchCompat)this.findCachedView(ViewIds.fingerprintSwitch);
      // Only enables or disables the switch; its checked state is left as it was.
      fingerprintSwitch.setEnabled(isSupported);
   }
}
