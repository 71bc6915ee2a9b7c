/*
 * Logs the given event with one value: the setting's name as the key and whether it is now
 * enabled.
 */
package app.common.support.tools;

import com.pribevik.cryptonews.analytics.Analytics;

/**
 * Analytics of settings screens: one event per changed setting.
 */
public final class StringResolver {
    private StringResolver() {
    }

    public static void logSetting(Object screen, String setting, boolean enabled, Analytics analytics, String event) {
        // For example, setting "Sound" with enabled false puts {Sound=false} into the event.
        analytics.trackEvent(event, values -> {
            values.put(setting, enabled);
            return kotlin.Unit.INSTANCE;
        });
    }
}
