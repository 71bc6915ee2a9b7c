/*
 * Supplies one shared callback for the Mobile Ads SDK start-up that ignores the reported status;
 * MainActivity passes INSTANCE to MobileAds.initialize.
 */
package com.pribevik.cryptonews.presentation.main;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    public static final AdInitListener INSTANCE = new AdInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
