package com.pribevik.cryptonews.analytics;

import timber.log.Timber;

/**
 * The app's analytics: screens and events go to the log.
 */
public class Analytics {
    private final String instanceId = java.util.UUID.randomUUID().toString();

    public String getInstanceId() {
        return instanceId;
    }

    public void startScreen(String screen) {
        Timber.d("Screen start: %s", screen);
    }

    public void endScreen(String screen) {
        Timber.d("Screen end: %s", screen);
    }
    // (more members above this line)
}
