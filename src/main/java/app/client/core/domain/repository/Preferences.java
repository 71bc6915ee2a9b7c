/*
 * Reads and writes the app's settings through one SharedPreferences instance. Every getter
 * supplies a default for a missing key, and every setter writes with apply, which updates the
 * in-memory values at once and saves to disk in the background. Several getters are aliases over
 * the same key, such as the currency and ad-free ones, so changing one key changes all of them.
 * Enum settings are stored by constant name and read back with valueOf, so a stored name that no
 * longer matches a constant throws IllegalArgumentException on read.
 */
package app.client.core.domain.repository;

import android.content.SharedPreferences;

import java.util.UUID;

import app.main.core.model.OfflineMode;
import app.news.core.model.MainScreenType;

/**
 * The app's stored settings.
 */
public class Preferences {
    private final SharedPreferences preferences;

    public Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getLanguageCode() {
        // English until setLanguage stores a code; getUserGroup and sourcesKey are built from this
        // value.
        return preferences.getString("language", "en");
    }

    public void setLanguage(String code) {
        preferences.edit().putString("language", code).apply();
    }

    public String getUserId() {
        // Empty, not null, until setUserId has been called.
        return preferences.getString("user_id", "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString("user_id", userId).apply();
    }

    /** A random id made on first use, kept for the life of the install. */
    public String getDeviceId() {
        String deviceId = preferences.getString("device_id", null);
        // The first call creates and saves the id; because apply updates memory at once, later
        // calls in this process read the same value even before it reaches disk.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public String getNotificationToken() {
        // Empty until setPushToken stores a token; getDeviceToken reads the same key.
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
        // For example, language "de" without ad-free gives "de_free", and with it "de_pro".
        return getLanguageCode() + "_" + (isAdFree() ? "pro" : "free");
    }

    public String getAuthToken() {
        return preferences.getString("auth_token", "");
    }

    public boolean isExchangesEnabled() {
        // Defaults to true, unlike most flags here.
        return preferences.getBoolean("exchanges_enabled", true);
    }

    public boolean isAdFree() {
        // The one ad_free flag behind isPremium and hasSubscription too; it is separate from
        // subscription_active.
        return preferences.getBoolean("ad_free", false);
    }

    public int getArticleOpenCount() {
        // Stored as given; this class never increments it.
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
        // Defaults to USD; currency, getCurrency, getCurrencyCode, getBaseCurrency and
        // getSelectedCurrency all return this same value, so setCurrency changes them all.
        return preferences.getString("currency", "USD");
    }

    public String currency() {
        return currencyCode();
    }

    public void setAdFree(boolean adFree) {
        preferences.edit().putBoolean("ad_free", adFree).apply();
    }

    public MainScreenType getMainScreen() {
        // NEWS when nothing is stored.
        return MainScreenType.valueOf(preferences.getString("cryptonews_main_screen", MainScreenType.NEWS.name()));
    }

    public void setMainScreen(MainScreenType mainScreen) {
        preferences.edit().putString("cryptonews_main_screen", mainScreen.name()).apply();
    }

    public boolean isInterestPopupShown() {
        return preferences.getBoolean("interest_popup_shown", false);
    }

    public void setInterestPopupShown(boolean shown) {
        preferences.edit().putBoolean("interest_popup_shown", shown).apply();
    }

    public boolean canShowInterestPopup() {
        return preferences.getBoolean("can_show_interest_popup", false);
    }

    public int getLastVersionCode() {
        return preferences.getInt("last_version_code", 0);
    }

    public void setLastVersionCode(int versionCode) {
        preferences.edit().putInt("last_version_code", versionCode).apply();
    }

    public void setOnboardingShown(boolean shown) {
        preferences.edit().putBoolean("onboarding_shown", shown).apply();
    }

    /** The newest announcement the server told of at start-up, or null. */
    public Integer getLatestAnnouncementId() {
        // contains tells an unset value apart from a stored 0, so null means the server has never
        // named one.
        return preferences.contains("latest_announcement_id") ? preferences.getInt("latest_announcement_id", 0) : null;
    }

    public void setLatestAnnouncementId(int announcementId) {
        preferences.edit().putInt("latest_announcement_id", announcementId).apply();
    }

    public int getLastAnnouncementId() {
        // Reads 0 when unset, with no separate null state, unlike getLatestAnnouncementId.
        return preferences.getInt("last_announcement_id", 0);
    }

    public void setLastAnnouncementId(int announcementId) {
        preferences.edit().putInt("last_announcement_id", announcementId).apply();
    }

    public int getAnnouncementsVisited() {
        // InitInteractor adds one on each successful start-up request; 0 before the first.
        return preferences.getInt("announcements_visited", 0);
    }

    public void setAnnouncementsVisited(int visits) {
        preferences.edit().putInt("announcements_visited", visits).apply();
    }

    /** Due a week after the last prompt (the first prompt comes a week after the first launch). */
    public boolean shouldShowRating() {
        // A stored 0 means no prompt time yet: the first call stores the current time and answers
        // false, which starts the week's wait.
        long last = preferences.getLong("last_rating_time", 0L);
        if (last == 0L) {
            setLastRatingTime(System.currentTimeMillis());
            return false;
        }
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week; a prompt stored on day 0 at noon is
        // due from day 7 at noon, measured on the wall clock.
        return System.currentTimeMillis() - last >= 7L * 24 * 60 * 60 * 1000;
    }

    public void setLastRatingTime(long time) {
        preferences.edit().putLong("last_rating_time", time).apply();
    }

    public int getLaunchCount() {
        // 0 until setLaunchCount is called; this class never counts launches itself.
        return preferences.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        preferences.edit().putInt("launch_count", count).apply();
    }

    public OfflineMode getOfflineMode() {
        // OFF until a mode is stored.
        return OfflineMode.valueOf(preferences.getString("pref_offline_mode", OfflineMode.OFF.name()));
    }

    public void setOfflineMode(OfflineMode mode) {
        preferences.edit().putString("pref_offline_mode", mode.name()).apply();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds registered listeners weakly, so the caller must keep its own
        // reference or the listener can stop being called.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void setLastPricesShownLaunch(int launch) {
        preferences.edit().putInt("last_prices_shown_launch", launch).apply();
    }
    public boolean isShowImages() {
        // isShowImages, showImages and isLoadImages all read show_images with a default of true,
        // so setShowImages changes all three.
        return preferences.getBoolean("show_images", true);
    }

    public app.news.core.model.ViewMode getViewMode() {
        // The news list mode, SHORT by default, kept under a different key from the coin list mode
        // and the portfolio mode.
        return app.news.core.model.ViewMode.valueOf(preferences.getString("cryptonews_news_list_mode", app.news.core.model.ViewMode.SHORT.name()));
    }

    /** Whether Twitter and YouTube links open in a Custom Tab instead of the article screen. */
    public boolean isOpenInAppsEnabled() {
        return preferences.getBoolean("open_in_apps", false);
    }

    public java.util.Set<Integer> getFeedSources(String language) {
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        // String sets are the only set type SharedPreferences stores, so ids are kept as decimal
        // strings and parseInt throws on any other text; a new set is built so that callers can
        // change the result without touching the stored one.
        for (String id : preferences.getStringSet("feed_sources_" + language, java.util.Collections.emptySet())) {
            ids.add(Integer.parseInt(id));
        }
        return ids;
    }

    public void setFeedSources(String language, java.util.Set<Integer> ids) {
        // Writing an empty set stores an empty set, which reads back the same as a missing key.
        java.util.Set<String> values = new java.util.HashSet<>();
        for (Integer id : ids) {
            values.add(String.valueOf(id));
        }
        preferences.edit().putStringSet("feed_sources_" + language, values).apply();
    }

    public boolean showImages() {
        return preferences.getBoolean("show_images", true);
    }

    public void setCurrency(String currencyCode) {
        preferences.edit().putString("currency", currencyCode).apply();
    }

    public app.client.core.model.ExchangePeriod getPeriod() {
        // PERIOD_24H when unset.
        return app.client.core.model.ExchangePeriod.valueOf(preferences.getString("exchanges_period", app.client.core.model.ExchangePeriod.PERIOD_24H.name()));
    }

    public void setPeriod(app.client.core.model.ExchangePeriod period) {
        preferences.edit().putString("exchanges_period", period.name()).apply();
    }

    public boolean headerVisible() {
        return preferences.getBoolean("exchanges_header_visible", true);
    }

    public app.shared.core.domain.DisplayFormat getDisplayFormat() {
        // FULL when unset.
        return app.shared.core.domain.DisplayFormat.valueOf(preferences.getString("display_format", app.shared.core.domain.DisplayFormat.FULL.name()));
    }

    public boolean isDarkTheme() {
        return preferences.getBoolean("dark_theme", false);
    }

    /** When the news were last loaded (ms). */
    public long lastUpdateTime() {
        // 0 means never loaded; other values are wall-clock milliseconds.
        return preferences.getLong("last_update_time", 0L);
    }

    /** The preference that holds the sources chosen for my feed. */
    public String sourcesKey() {
        // Built the same way as getFeedSources' key, e.g. "feed_sources_en" for English, so a
        // change listener can compare it with the changed key.
        return "feed_sources_" + getLanguageCode();
    }

    /** The coins list's sort order; top coins first until the user picks another. */
    public app.news.core.ui.market.coins.SortType sortType() {
        // The default name RANK_DESC must stay a constant of SortType, or valueOf throws on every
        // read until a value is saved.
        return app.news.core.ui.market.coins.SortType.valueOf(preferences.getString("cryptonews_coins_sort_type", "RANK_DESC"));
    }

    public void saveSortType(app.news.core.ui.market.coins.SortType sortType) {
        preferences.edit().putString("cryptonews_coins_sort_type", sortType.name()).apply();
    }

    /** The period of the price change that coin rows show. */
    public app.news.core.model.ProfitPeriod getProfitPeriod() {
        return app.news.core.model.ProfitPeriod.valueOf(preferences.getString("cryptonews_profit_period", "PERIOD_24H"));
    }

    public void setProfitPeriod(app.news.core.model.ProfitPeriod period) {
        preferences.edit().putString("cryptonews_profit_period", period.name()).apply();
    }

    /**
     * Derived, not stored: a LARGE coin list mode gives FULL prices, and every other mode gives
     * SHORT.
     */
    public com.pribevik.cryptonews.model.PriceFormat listMode() {
        // the appearance screen's extended market cap list writes full prices
        return getMarketCapViewMode() == app.news.core.model.ViewMode.LARGE
                ? com.pribevik.cryptonews.model.PriceFormat.FULL : com.pribevik.cryptonews.model.PriceFormat.SHORT;
    }

    public boolean isSubscriptionActive() {
        // A flag of its own, apart from ad_free, so setting it does not change isPremium.
        return preferences.getBoolean("subscription_active", false);
    }

    public void setSubscriptionActive(boolean active) {
        preferences.edit().putBoolean("subscription_active", active).apply();
    }

    public void setOfflineText(String text) {
        preferences.edit().putString("offline_text", text).apply();
    }

    public void setOfflineEnabled(boolean enabled) {
        preferences.edit().putBoolean("offline_enabled", enabled).apply();
    }

    public void setViewMode(app.news.core.model.ViewMode mode) {
        preferences.edit().putString("cryptonews_news_list_mode", mode.name()).apply();
    }

    public app.news.core.model.ViewMode getMarketCapViewMode() {
        // The coins list mode, which also decides listMode's price format.
        return app.news.core.model.ViewMode.valueOf(preferences.getString("cryptonews_coins_list_mode", app.news.core.model.ViewMode.SHORT.name()));
    }

    public void setMarketCapViewMode(app.news.core.model.ViewMode mode) {
        preferences.edit().putString("cryptonews_coins_list_mode", mode.name()).apply();
    }

    public app.news.core.model.ViewMode getPortfolioViewMode() {
        // SHORT when unset.
        return app.news.core.model.ViewMode.valueOf(preferences.getString("cryptonews_portfolio_view_mode", app.news.core.model.ViewMode.SHORT.name()));
    }

    public void setPortfolioViewMode(app.news.core.model.ViewMode mode) {
        preferences.edit().putString("cryptonews_portfolio_view_mode", mode.name()).apply();
    }

    /** Firebase's push token; the debug screen shows it as the notification token. */
    public void setPushToken(String token) {
        preferences.edit().putString("notification_token", token).apply();
    }

    public boolean isNotificationsEnabled() {
        // On by default, while do-not-disturb is off by default.
        return preferences.getBoolean("notifications_enabled", true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean("notifications_enabled", enabled).apply();
    }

    public boolean isDoNotDisturbEnabled() {
        return preferences.getBoolean("do_not_disturb_enabled", false);
    }

    public void setDoNotDisturbEnabled(boolean enabled) {
        preferences.edit().putBoolean("do_not_disturb_enabled", enabled).apply();
    }

    public int getStartHour() {
        // Do-not-disturb starts at 23:00 by default; the end defaults to 8:00, read in
        // getEndTimeText.
        return preferences.getInt("do_not_disturb_start_hour", 23);
    }

    public int getStartMinute() {
        return preferences.getInt("do_not_disturb_start_minute", 0);
    }

    public void setStartTime(int hour, int minute) {
        // Hour and minute go in one edit, so they are saved together and a listener never reads a
        // new hour with an old minute.
        preferences.edit().putInt("do_not_disturb_start_hour", hour).putInt("do_not_disturb_start_minute", minute).apply();
    }

    public void setEndTime(int hour, int minute) {
        // The end time has no getters of its own; getEndTimeText reads these keys directly, with
        // defaults 8 and 0.
        preferences.edit().putInt("do_not_disturb_end_hour", hour).putInt("do_not_disturb_end_minute", minute).apply();
    }

    /** The do-not-disturb period's start as "H:mm". */
    public String getStartTimeText() {
        // %02d pads the minute, so 8 and 5 give "8:05" and 23 and 0 give "23:00"; Locale.US keeps
        // ASCII digits whatever the device language.
        return String.format(java.util.Locale.US, "%d:%02d", getStartHour(), getStartMinute());
    }

    public String getEndTimeText() {
        return String.format(java.util.Locale.US, "%d:%02d", preferences.getInt("do_not_disturb_end_hour", 8),
                preferences.getInt("do_not_disturb_end_minute", 0));
    }

    public String getTimezone() {
        // Not stored: the device's current zone id, such as "UTC", read on every call.
        return java.util.TimeZone.getDefault().getID();
    }

    /** The passcode that locks the portfolio; empty when none is set. */
    public String getPasscode() {
        // The empty string doubles as "no passcode", so an empty passcode can't be told apart from
        // none.
        return preferences.getString("passcode", "");
    }

    public void setPasscode(String passcode) {
        preferences.edit().putString("passcode", passcode).apply();
    }

    public boolean isFingerprintEnabled() {
        return preferences.getBoolean("fingerprint_enabled", false);
    }

    public void setFingerprintEnabled(boolean enabled) {
        preferences.edit().putBoolean("fingerprint_enabled", enabled).apply();
    }

    public void setShowImages(boolean show) {
        preferences.edit().putBoolean("show_images", show).apply();
    }

    /** Whether pushes are limited to coins ranked between minRank and maxRank. */
    public boolean isRankFilterEnabled() {
        return preferences.getBoolean("rank_filter_enabled", false);
    }

    public int minRank() {
        // The range is 1 to 100 when unset; nothing here keeps minRank at or below maxRank.
        return preferences.getInt("min_rank", 1);
    }

    public int maxRank() {
        return preferences.getInt("max_rank", 100);
    }

    /** Whether articles kept for reading offline keep their pictures. */
    public boolean isLoadImages() {
        // Reads show_images, so turning list images off also drops pictures from offline articles.
        return showImages();
    }

    public void setLastOfflineUpdate(long time) {
        preferences.edit().putLong("last_offline_update", time).apply();
    }

    /** The coin chart's period, value and mode; a month's price line until the user picks another. */
    public com.pribevik.cryptonews.data.ChartPeriod getChartPeriod() {
        // The chart defaults are PERIOD_30D, PRICE and LINE; each default name must stay a
        // constant of its enum for valueOf to accept it.
        return com.pribevik.cryptonews.data.ChartPeriod.valueOf(preferences.getString("cryptonews_chart_period", "PERIOD_30D"));
    }

    public void setChartPeriod(com.pribevik.cryptonews.data.ChartPeriod period) {
        preferences.edit().putString("cryptonews_chart_period", period.name()).apply();
    }

    public com.pribevik.cryptonews.data.ChartValue getChartValue() {
        return com.pribevik.cryptonews.data.ChartValue.valueOf(preferences.getString("cryptonews_chart_value", "PRICE"));
    }

    public void setChartValue(com.pribevik.cryptonews.data.ChartValue value) {
        preferences.edit().putString("cryptonews_chart_value", value.name()).apply();
    }

    public com.pribevik.cryptonews.data.ChartMode getChartType() {
        return com.pribevik.cryptonews.data.ChartMode.valueOf(preferences.getString("cryptonews_chart_mode", "LINE"));
    }

    public void setChartType(com.pribevik.cryptonews.data.ChartMode mode) {
        preferences.edit().putString("cryptonews_chart_mode", mode.name()).apply();
    }

    /** Whether the portfolio coin's chart is collapsed; shown until the user collapses it. */
    public boolean isChartHidden() {
        return preferences.getBoolean("cryptonews_chart_hidden", false);
    }

    public void setChartHidden(boolean hidden) {
        preferences.edit().putBoolean("cryptonews_chart_hidden", hidden).apply();
    }

    /** The coin exchanges' order; the server's own until the user sorts. */
    public app.common.core.presentation.market.exchanges.adapter.SortType getExchangesSortType() {
        // NONE when unset.
        return app.common.core.presentation.market.exchanges.adapter.SortType.valueOf(preferences.getString("cryptonews_exchanges_sort_type", "NONE"));
    }

    public void setExchangesSortType(app.common.core.presentation.market.exchanges.adapter.SortType sortType) {
        preferences.edit().putString("cryptonews_exchanges_sort_type", sortType.name()).apply();
    }

    /** The currency of the last purchase saved, offered first for the next one. */
    public String getLastPurchaseCurrency() {
        // A key of its own, defaulting to USD whatever currencyCode holds.
        return preferences.getString("cryptonews_last_purchase_currency", "USD");
    }

    public void setLastPurchaseCurrency(String currency) {
        preferences.edit().putString("cryptonews_last_purchase_currency", currency).apply();
    }

    /** The paid plan: the same flag as ad-free. */
    public boolean isPremium() {
        return isAdFree();
    }

    public String getCurrencyCode() {
        return currencyCode();
    }

    /** Whether the global alerts have been read from the server once. */
    public boolean isAlertsSynced() {
        return preferences.getBoolean("alerts_synced", false);
    }

    public void setAlertsSynced(boolean synced) {
        preferences.edit().putBoolean("alerts_synced", synced).apply();
    }

    /** The currency that prices are shown in, as a new coin alert starts with. */
    public String getBaseCurrency() {
        return currencyCode();
    }

    public String getSelectedCurrency() {
        return currencyCode();
    }

    /** The cloud service that keeps the portfolio's backups. */
    public app.shared.core.presentation.settings.sync.model.SyncMode getSyncMode() {
        // NONE until the user picks a service.
        return app.shared.core.presentation.settings.sync.model.SyncMode.valueOf(preferences.getString("cryptonews_sync_mode", "NONE"));
    }

    public void setSyncMode(app.shared.core.presentation.settings.sync.model.SyncMode mode) {
        preferences.edit().putString("cryptonews_sync_mode", mode.name()).apply();
    }

    // portfolio
    public com.pribevik.cryptonews.presentation.portfolio.coins.model.CoinsSortType getPortfolioSortType() {
        // Both portfolio lists default to DATE_ASC, each stored under its own key.
        return com.pribevik.cryptonews.presentation.portfolio.coins.model.CoinsSortType.valueOf(
                preferences.getString("cryptonews_portfolio_sort_type", "DATE_ASC"));
    }

    public void setPortfolioSortType(com.pribevik.cryptonews.presentation.portfolio.coins.model.CoinsSortType sortType) {
        preferences.edit().putString("cryptonews_portfolio_sort_type", sortType.name()).apply();
    }

    public com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType getPurchasesSortType() {
        return com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType.valueOf(
                preferences.getString("cryptonews_purchases_sort_type", "DATE_ASC"));
    }

    public void setPurchasesSortType(com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType sortType) {
        preferences.edit().putString("cryptonews_purchases_sort_type", sortType.name()).apply();
    }

    public com.pribevik.cryptonews.domain.ProfitMode getPortfolioProfitMode() {
        // PURCHASE when unset.
        return com.pribevik.cryptonews.domain.ProfitMode.valueOf(
                preferences.getString("cryptonews_portfolio_profit_mode", "PURCHASE"));
    }

    public void setPortfolioProfitMode(com.pribevik.cryptonews.domain.ProfitMode mode) {
        preferences.edit().putString("cryptonews_portfolio_profit_mode", mode.name()).apply();
    }

    public String getCurrency() {
        return currency();
    }

    public String getHeaderCurrency() {
        // Its own key, empty when unset, not tied to currencyCode.
        return preferences.getString("header_currency", "");
    }

    public String getLanguage() {
        return getLanguageCode();
    }

    public boolean hasSubscription() {
        // The same ad_free flag as isAdFree and isPremium.
        return isAdFree();
    }

    public boolean isProfitPercentVisible() {
        // Shown by default.
        return preferences.getBoolean("profit_percent_visible", true);
    }

    public void setProfitPercentVisible(boolean visible) {
        preferences.edit().putBoolean("profit_percent_visible", visible).apply();
    }
}
