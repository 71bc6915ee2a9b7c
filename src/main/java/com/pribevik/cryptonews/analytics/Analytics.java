package com.pribevik.cryptonews.analytics;

import timber.log.Timber;

/**
 * The app's analytics: screens and events go to the log.
 */
public class Analytics {
    public void startScreen(String screen) {
        Timber.d("screen start %s", screen);
    }

    public void endScreen(String screen) {
        Timber.d("screen end %s", screen);
    }
    // (more members above this line)
}
