/*
 * Sends or deletes this device's push settings on the server, keyed by the device token.
 */
package app.client.core.domain.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;

/**
 * This device's push notification settings on the server.
 */
public class NotificationsRepository {
    private final CryptoNewsApi api;

    public NotificationsRepository(CryptoNewsApi api) {
        this.api = api;
    }

    public Completable updateSettings(String deviceToken, String timezone, String language, int startHour,
            int startMinute, String osVersion, String platform, String appVersion) {
        // The keys are the field names of the request body; all eight keys are put even when a
        // value is null, and the hour and minute go as numbers.
        Map<String, Object> settings = new HashMap<>();
        settings.put("deviceToken", deviceToken);
        settings.put("timezone", timezone);
        settings.put("language", language);
        settings.put("startHour", startHour);
        settings.put("startMinute", startMinute);
        settings.put("osVersion", osVersion);
        settings.put("platform", platform);
        settings.put("appVersion", appVersion);
        return api.updateNotificationSettings(settings);
    }

    public Completable deleteSettings(String deviceToken) {
        return api.deleteNotificationSettings(deviceToken);
    }
}
