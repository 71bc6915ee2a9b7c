/*
 * Reads the news sources the server lists for a language and keeps the chosen source ids in
 * Preferences. setSelected writes the changed set and then pushes the language into changes, which
 * makes every observeChosenSources stream read the preferences again. observeSources instead
 * listens to the preference store for changes to one key.
 */
package app.main.core.data.repository;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.client.core.domain.repository.Preferences;
import app.main.core.data.model.NewsSource;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

/**
 * The news sources of a language from the server, and the ones the user chose for "my feed",
 * kept in the preferences.
 */
public class ArticleSourcesRepository {
    private final CryptoNewsApi api;
    private final Preferences preferences;
    /**
     * Starts with a value, so a new observeChosenSources subscriber gets the current set at once;
     * the string it carries is ignored.
     */
    private final BehaviorProcessor<String> changes = BehaviorProcessor.createDefault("");

    public ArticleSourcesRepository(CryptoNewsApi api, Preferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    public Single<List<NewsSource>> getSources(String language) {
        return api.getNewsSources(language);
    }

    /** The ids of the chosen sources of the language, again after each change. */
    public Flowable<Set<Integer>> observeChosenSources(String language) {
        // Every change triggers a re-read, even one made for another language, so a subscriber may
        // receive an equal set again.
        return changes.map(ignored -> preferences.getFeedSources(language));
    }

    /** The chosen sources stored under the preference key, again after each change of it. */
    public Flowable<Set<Integer>> observeSources(String key) {
        return Flowable.create(emitter -> {
            // The language is read once, at subscription; a later change of language keeps this
            // stream on the old one.
            String language = preferences.getLanguageCode();
            android.content.SharedPreferences.OnSharedPreferenceChangeListener listener = (shared, changed) -> {
                if (key.equals(changed)) {
                    emitter.onNext(preferences.getFeedSources(language));
                }
            };
            // The current set is emitted before the listener is registered.
            emitter.onNext(preferences.getFeedSources(language));
            preferences.registerOnSharedPreferenceChangeListener(listener);
            // Cancelling the stream unregisters the listener, so a disposed subscriber leaves no
            // listener behind.
            emitter.setCancellable(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener));
        }, io.reactivex.BackpressureStrategy.LATEST);
    }

    public void setSelected(String language, int sourceId, boolean selected) {
        // Copied into a new HashSet so the set from preferences is not changed in place. Adding an
        // id already present, or removing one that is absent, changes nothing but still notifies.
        Set<Integer> ids = new HashSet<>(preferences.getFeedSources(language));
        if (selected) {
            ids.add(sourceId);
        } else {
            ids.remove(sourceId);
        }
        preferences.setFeedSources(language, ids);
        // Sent after the write, so observers read the new set.
        changes.onNext(language);
    }
}
