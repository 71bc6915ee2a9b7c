/*
 * Keeps the Analytics and Preferences instances it is built with in final fields, which stay fixed
 * for the object's lifetime; it holds no other state.
 */
package app.shared.core.analytics;

import com.pribevik.cryptonews.analytics.Analytics;

import app.client.core.domain.repository.Preferences;

/**
 * Built from the analytics and the settings; its callers create it lazily and call nothing on it.
 */
public class NotificationsAdapter {
    private final Analytics analytics;
    private final Preferences preferences;

    public NotificationsAdapter(Analytics analytics, Preferences preferences) {
        this.analytics = analytics;
        this.preferences = preferences;
    }
}
