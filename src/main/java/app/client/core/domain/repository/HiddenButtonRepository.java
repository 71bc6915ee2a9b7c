/*
 * Fetches the extra settings button for the current language, blocking the calling thread and
 * turning any failure into null.
 */
package app.client.core.domain.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import app.client.core.data.model.HiddenButtonInfo;

import timber.log.Timber;

/**
 * The extra settings button, configured on the server for each language.
 */
public class HiddenButtonRepository {
    private final CryptoNewsApi api;
    private final Preferences preferences;

    public HiddenButtonRepository(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    /** The button for the current language, or null when the server has none or can't be reached. */
    public HiddenButtonInfo getHiddenButton() {
        try {
            // blockingGet waits for the answer, so call this off the main thread; a failure it
            // rethrows is only logged at debug level.
            return api.getHiddenButton(preferences.getLanguageCode()).blockingGet();
        } catch (RuntimeException e) {
            Timber.d(e, "no hidden button");
            return null;
        }
    }
}
