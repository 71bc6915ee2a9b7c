/*
 * A step that runs after a chunk of articles is stored. It adds the chunk's size to a counter that
 * all the steps of one run share, and publishes the running total with the language as WorkManager
 * progress.
 */
package app.crypto.news.core;

import androidx.work.Data;

import com.pribevik.cryptonews.domain.OfflineArticlesWorker;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;

/** After each chunk: counts the articles loaded so far and reports them as the worker's progress. */
public final class ArticleSyncStep implements Consumer<List<Integer>> {
    private final List<Integer> chunk;
    private final OfflineArticlesWorker worker;
    private final String lang;
    private final Ref.IntRef counter;

    public ArticleSyncStep(List<Integer> chunk, OfflineArticlesWorker worker, String lang, Ref.IntRef counter) {
        this.chunk = chunk;
        this.worker = worker;
        this.lang = lang;
        this.counter = counter;
    }

    @Override
    public void accept(List<Integer> stored) {
        // Counts the chunk as it was given, not the stored list passed in; with chunks of 10 and 5
        // ids, progress reads 10 and then 15.
        counter.element += chunk.size();
        worker.setProgressAsync(new Data.Builder().putString("lang", lang).putInt("loaded", counter.element).build());
    }
}
