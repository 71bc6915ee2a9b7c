/*
 * Thin wrapper that forwards a screen name to Analytics.trackScreen, with no filtering.
 */
package client.app.core.ui.news;

import com.pribevik.cryptonews.analytics.Analytics;

/**
 * Reports a page of the news tabs each time it is shown.
 */
public final class ScreenTracker {
    private final Analytics analytics;

    public ScreenTracker(Analytics analytics) {
        this.analytics = analytics;
    }

    /**
     * Every call reports again; repeated names are not merged.
     */
    public void trackScreen(String screenName) {
        analytics.trackScreen(screenName);
    }
}
