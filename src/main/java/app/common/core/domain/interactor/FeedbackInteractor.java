/*
 * Loads feedback themes and sends a feedback message, adding the user id and language from
 * preferences to what the form supplies.
 */
package app.common.core.domain.interactor;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.HashMap;
import java.util.Map;

import app.client.core.domain.repository.Preferences;

import io.reactivex.Completable;

/**
 * Sends what the user writes in a feedback form to the server.
 */
public class FeedbackInteractor {
    private final CryptoNewsApi api;
    private final Preferences preferences;

    public FeedbackInteractor(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    /** The feedback themes with their names in the language; blocks until the server answers. */
    public java.util.List<com.app.shared.domain.model.Theme> getThemes(String language) {
        // A failed request is rethrown here as an exception on the calling thread rather than
        // returned.
        return api.getFeedbackThemes(language).blockingGet();
    }

    public Completable sendFeedback(int themeId, String name, String email, String message) {
        // The map keys are the field names the server call receives. User id and language are read
        // from preferences at call time, not at construction.
        Map<String, Object> feedback = new HashMap<>();
        feedback.put("themeId", themeId);
        feedback.put("name", name);
        feedback.put("email", email);
        feedback.put("message", message);
        feedback.put("userId", preferences.getUserId());
        feedback.put("language", preferences.getLanguageCode());
        // ignoreElement drops the server's reply, so the Completable reports only completion or
        // the error.
        return api.sendFeedback(feedback).ignoreElement();
    }
}
