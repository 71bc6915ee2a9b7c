// Stand-in for RevenueCat's Purchases SDK (billing service, not rebuilt here): it knows no
// store and no purchases, so the user stays unpaid.
package com.revenuecat.purchases;

public final class Purchases {
    public static final Companion Companion = new Companion();
    private static final Purchases sharedInstance = new Purchases();

    private Purchases() {
    }

    /** Nothing was bought, so there is nothing to sync. */
    public void syncPurchases() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Works without configure; RevenueCat throws here until Purchases.configure has run.
         */
        public Purchases getSharedInstance() {
            return sharedInstance;
        }
    }
}
