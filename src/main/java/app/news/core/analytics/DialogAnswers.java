/*
 * Builds one DialogAnswer event per answer, with the question, the answer and the language code
 * read from preferences at send time.
 */
package app.news.core.analytics;

import com.pribevik.cryptonews.analytics.Analytics;

import app.client.core.domain.repository.Preferences;

import kotlin.Unit;

import org.json.JSONException;

/**
 * Reports the user's answers to the app's questions (dialogs) to analytics.
 */
public class DialogAnswers {
    private final Analytics analytics;
    private final Preferences preferences;

    public DialogAnswers(Analytics analytics, Preferences preferences) {
        this.analytics = analytics;
        this.preferences = preferences;
    }

    public void sendAnswer(String question, String answer) {
        analytics.logEvent("DialogAnswer", event -> {
            // The event's put can throw a checked JSONException, which the Kotlin lambda cannot
            // declare, so it is rethrown unchecked.
            try {
                event.put("Question", question);
                event.put("Answer", answer);
                event.put("Language", preferences.getLanguageCode());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // A Java implementation of a Kotlin function that returns Unit must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }
}
