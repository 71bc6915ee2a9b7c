/*
 * Sends this install's id, language, platform and app version to the server; when the answer
 * arrives it raises the visit count and stores the latest announcement id in Preferences.
 */
package app.client.core.domain.interactor;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.HashMap;
import java.util.Map;

import app.client.core.domain.repository.Preferences;

import io.reactivex.Single;

/**
 * Registers this install with the server, which answers with the user's id.
 */
public class InitInteractor {
    private final CryptoNewsApi api;
    private final Preferences preferences;

    public InitInteractor(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    public Single<Map<String, String>> initialize() {
        // getDeviceId creates and saves the id on its first call, so the same id goes with every
        // later launch.
        Map<String, String> device = new HashMap<>();
        device.put("deviceId", preferences.getDeviceId());
        device.put("language", preferences.getLanguageCode());
        device.put("platform", "android");
        device.put("version", "4.0.5");
        return api.init(device).doOnSuccess(answer -> {
            // each start of the app counts as a visit; the main screen offers announcements after two
            preferences.setAnnouncementsVisited(preferences.getAnnouncementsVisited() + 1);
            // the server names its newest announcement; the main screen offers it once
            if (answer.get("announcementId") != null) {
                // A value that isn't a whole number makes parseInt throw, which turns the Single
                // into an error after the visit has already been counted.
                preferences.setLatestAnnouncementId(Integer.parseInt(answer.get("announcementId")));
            }
        });
    }
}
