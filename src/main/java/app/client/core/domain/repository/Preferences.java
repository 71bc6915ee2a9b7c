package app.client.core.domain.repository;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's stored settings.
 */
public class Preferences {
    private final SharedPreferences preferences;

    public Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getLanguageCode() {
        return preferences.getString("language", "en");
    }

    public void setLanguage(String code) {
        preferences.edit().putString("language", code).apply();
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString("user_id", userId).apply();
    }

    /** A random id made on first use, kept for the life of the install. */
    public String getDeviceId() {
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public String getNotificationToken() {
        return preferences.getString("notification_token", "");
    }

    public boolean isPrivacyAccepted() {
        return preferences.getBoolean("privacy_accepted", false);
    }

    public void setPrivacyAccepted(boolean accepted) {
        preferences.edit().putBoolean("privacy_accepted", accepted).apply();
    }
    /** The audience the backend picks banners for: the language, then "_" and the plan. */
    public String getUserGroup() {
        return getLanguageCode() + "_" + (isAdFree() ? "pro" : "free");
    }

    public boolean isAdFree() {
        return preferences.getBoolean("ad_free", false);
    }

    public int getArticleOpenCount() {
        return preferences.getInt("article_open_count", 0);
    }

    public void setArticleOpenCount(int count) {
        preferences.edit().putInt("article_open_count", count).apply();
    }

    public void setBannerShowFrequency(int frequency) {
        preferences.edit().putInt("banner_show_frequency", frequency).apply();
    }

    public String getDeviceToken() {
        return getNotificationToken();
    }

    public String currencyCode() {
        return preferences.getString("currency", "USD");
    }

    public String currency() {
        return currencyCode();
    public int getLaunchCount() {
        return preferences.getInt("launch_count", 0);
    }

    public void setLastPricesShownLaunch(int launch) {
        preferences.edit().putInt("last_prices_shown_launch", launch).apply();
    }
    // (more settings above this line)
}
