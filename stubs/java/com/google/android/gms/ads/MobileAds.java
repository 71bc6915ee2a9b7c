// Stand-in for Google Mobile Ads' MobileAds (ads service, not rebuilt here): there is no ad network, so initialisation reports nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Never calls the listener, unlike Mobile Ads.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
