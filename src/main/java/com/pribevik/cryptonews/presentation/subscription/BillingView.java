/*
 * The two calls a purchase screen answers: start buying given SkuDetails, show a text.
 */
package com.pribevik.cryptonews.presentation.subscription;

import com.android.billingclient.api.SkuDetails;

/**
 * A screen that runs Google Play's billing flow for a plan.
 */
public interface BillingView {
    void launchBilling(SkuDetails skuDetails);

    void showMessage(String message);
}
