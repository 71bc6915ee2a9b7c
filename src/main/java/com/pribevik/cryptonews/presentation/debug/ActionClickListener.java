/*
 * Click listener that branches on its action code against a DebugActivity target: code 0 calls the
 * activity's onBackPressed, code 1 shows a new OnboardingDialog on its fragment manager, and any
 * other code throws.
 */
package com.pribevik.cryptonews.presentation.debug;

import android.view.View;

import app.news.core.presentation.dialogs.onboarding.OnboardingDialog;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            new OnboardingDialog().show(((DebugActivity) target).getSupportFragmentManager(), "OnboardingDialog");
            return;
        }
        ((DebugActivity) target).onBackPressed();
    }
}
