/*
 * Reads the newest announcement id from preferences and loads an announcement's text from the API
 * as a Single.
 */
package com.app.news.domain.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import app.client.core.domain.repository.Preferences;

import io.reactivex.Single;

/**
 * Announcements from the server: the newest id comes with the start-up answer, the text on demand.
 */
public class AnnouncementRepository {
    private final CryptoNewsApi api;
    private final Preferences preferences;

    public AnnouncementRepository(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    /** The id of the newest announcement, or null when the server named none. */
    public Integer getLatestAnnouncementId() {
        // Comes from preferences, so no network call is made here.
        return preferences.getLatestAnnouncementId();
    }

    public Single<String> loadAnnouncement(String language) {
        // The "content" entry of the answer is cast to String; a value of another type fails the
        // Single with ClassCastException. If the entry is missing, the mapper returns null, which
        // RxJava 2 turns into an error.
        return api.getAnnouncement(language).map(announcement -> (String) announcement.get("content"));
    }
}
