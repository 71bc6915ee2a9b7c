// Stand-in for RevenueCat's Offerings (billing service, not rebuilt here): no store, so no offering.
package com.revenuecat.purchases;

public final class Offerings {
    @Override
    public String toString() {
        return "Offerings(current=null, all={})";
    }
}
