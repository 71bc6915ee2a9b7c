package com.pribevik.cryptonews.analytics;

import timber.log.Timber;

/**
 * The app's analytics: screens and events go to the log.
 */
public class Analytics {
    // (more members above this line)
}
