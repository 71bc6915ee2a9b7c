/*
 * Acts as a Kotlin function that adds the worker's current language code to an analytics event
 * under "Language".
 */
package app.crypto.news.core;

import com.pribevik.cryptonews.domain.OfflineArticlesWorker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/** Fills the worker's "PreloadFeed" event: the language of the articles. */
public final class ArticlePreloadCallback implements Function1<JSONObject, Unit> {
    private final OfflineArticlesWorker worker;

    public ArticlePreloadCallback(OfflineArticlesWorker worker) {
        this.worker = worker;
    }

    @Override
    public Unit invoke(JSONObject event) {
        try {
            // Reads the language when the event is filled, not when the callback is built, so a
            // change made in between is reported.
            event.put("Language", worker.getPreferences().getLanguageCode());
        } catch (JSONException e) {
            // Rethrown unchecked, because invoke can't declare JSONException.
            throw new RuntimeException(e);
        }
        return Unit.INSTANCE;
    }
}
