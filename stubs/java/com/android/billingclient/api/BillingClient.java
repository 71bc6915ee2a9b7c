// Stand-in for Google Play Billing's BillingClient (the Play Store service is not here): the store
// knows every product asked for, a billing flow ends without payment, and nothing is owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class BillingClient {
    private static final Map<Context, Set<String>> owned = new WeakHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /** Only a test calls this: the store then reports the product as bought, for this app only. */
    public static void ownForTest(Context context, String sku) {
        synchronized (owned) {
            owned.computeIfAbsent(context.getApplicationContext(), k -> new HashSet<>()).add(sku);
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType() + "\"}"));
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /** The flow starts and ends unpaid: the listener hears that the user cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unlike Play Billing, which opens the store's purchase screen, this stub shows nothing
        // and always posts USER_CANCELED with "not paid" to the listener on the main looper.
        handler.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (owned) {
            for (String sku : owned.getOrDefault(context, new HashSet<>())) {
                purchases.add(new Purchase("{\"productId\":\"" + sku + "\"}", ""));
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Play Billing's build throws IllegalArgumentException when enablePendingPurchases was not
         * called or no listener was set; this stub builds regardless.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }
}
