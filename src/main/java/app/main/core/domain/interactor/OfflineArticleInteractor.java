/*
 * Manages the articles kept for offline reading in the current language. The server lists what it
 * offers. preloadArticles writes each article's content to a file under directory and records it
 * in the offline article table. cleanUp, cleanup and updateCacheSize walk the recorded ids to
 * delete or measure those files. Every method reads the language from Preferences when called, so
 * changing it moves all of them to another set of files and rows.
 */
package app.main.core.domain.interactor;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.client.core.domain.repository.Preferences;
import app.main.core.model.OfflineMode;

import io.reactivex.Completable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Articles kept for reading offline: their rows in the database, their text in files.
 */
public class OfflineArticleInteractor {
    private final CryptoNewsApi api;
    private final CryptoNewsDatabase database;
    private final Preferences preferences;
    private final File directory;
    /**
     * Holds the size updateCacheSize last measured; it has no value before the first measurement.
     */
    private final MutableLiveData<Float> cacheSize = new MutableLiveData<>();

    public OfflineArticleInteractor(CryptoNewsApi api, CryptoNewsDatabase database, Preferences preferences,
            File directory) {
        this.api = api;
        this.database = database;
        this.preferences = preferences;
        this.directory = directory;
    }

    /** Ids the server offers for offline reading that are not stored yet; none while offline mode is off. */
    public Single<List<Integer>> getArticleIdsToLoad() {
        String locale = preferences.getLanguageCode();
        // Checked before any request, so with mode OFF no network call is made.
        if (preferences.getOfflineMode() == OfflineMode.OFF) {
            return Single.just(new ArrayList<>());
        }
        // The comparison runs inside map, which subscribeOn(io) moves, together with its database
        // read, off the calling thread.
        return api.getOfflineArticles(locale)
                .map(offered -> {
                    List<Integer> stored = database.offlineArticleDao().getIds(locale);
                    List<Integer> ids = new ArrayList<>();
                    for (Map<String, Object> article : offered) {
                        int id = ((Number) article.get("id")).intValue();
                        // contains scans the stored list once for each offered id, so n offered
                        // and m stored ids cost n times m comparisons.
                        if (!stored.contains(id)) {
                            ids.add(id);
                        }
                    }
                    return ids;
                })
                .subscribeOn(Schedulers.io());
    }

    /** Downloads each article, writes its text to a file and records it. */
    public Completable preloadArticles(List<Integer> ids) {
        // The language is read when preloadArticles is called, not when the Completable runs.
        String locale = preferences.getLanguageCode();
        return Completable.fromAction(() -> {
            for (Integer id : ids) {
                // Each download waits in turn; the first failure ends the Completable, and
                // articles written before it remain.
                Map<String, Object> article = api.getOfflineArticle(id, locale).blockingGet();
                // The file is written before the row, so a failed write records nothing for that
                // id.
                try (OutputStream out = new FileOutputStream(file(id, locale))) {
                    out.write(String.valueOf(article.get("content")).getBytes(StandardCharsets.UTF_8));
                }
                database.offlineArticleDao().insert(id, locale, ((Number) article.get("rubricId")).intValue());
            }
        });
    }

    /** With offline mode off, removes the stored articles of the current language. */
    public Completable cleanUp() {
        return Completable.fromAction(() -> {
            // Nothing is removed unless the mode is OFF; cleanup below removes in any mode.
            if (preferences.getOfflineMode() != OfflineMode.OFF) {
                return;
            }
            String locale = preferences.getLanguageCode();
            for (Integer id : database.offlineArticleDao().getIds(locale)) {
                File file = file(id, locale);
                // A missing file is skipped. A file that exists but cannot be deleted throws,
                // which leaves all of the language's rows in place.
                if (file.exists() && !file.delete()) {
                    throw new IOException("cannot delete " + file);
                }
            }
            // The rows are removed only after every file is gone.
            database.offlineArticleDao().deleteAll(locale);
        });
    }

    /** Whether the article is stored for reading offline. */
    public boolean isOffline(int id) {
        // Only the file is checked, not the table.
        return file(id, preferences.getLanguageCode()).exists();
    }

    /** The size of the stored offline articles in MB, as updateCacheSize last measured it. */
    public LiveData<Float> getCacheSize() {
        return cacheSize;
    }

    /** Measures the stored offline articles of the current language and hands the size on. */
    public Float updateCacheSize() {
        // A long, so the sum over many files does not overflow.
        long bytes = 0;
        for (Integer id : database.offlineArticleDao().getIds(preferences.getLanguageCode())) {
            bytes += file(id, preferences.getLanguageCode()).length();
        }
        // Example: 3145728 bytes divided by 1048576 gives 3.0 MB.
        float size = bytes / (1024f * 1024f);
        // postValue hands the value to the main thread, so this method may run on a background
        // thread.
        cacheSize.postValue(size);
        return size;
    }

    /** Removes the stored offline articles of the current language, whatever the mode. */
    public Completable cleanup() {
        return Completable.fromAction(() -> {
            String locale = preferences.getLanguageCode();
            for (Integer id : database.offlineArticleDao().getIds(locale)) {
                File file = file(id, locale);
                if (file.exists() && !file.delete()) {
                    throw new IOException("cannot delete " + file);
                }
            }
            database.offlineArticleDao().deleteAll(locale);
            // Measured again after the deletion, so getCacheSize observers see the smaller size.
            updateCacheSize();
        });
    }

    public File file(int id, String locale) {
        return new File(directory, fileName(id, locale));
    }

    /** The file, in the app's files, that keeps an article's text; the offline worker's store writes it too. */
    public static String fileName(int id, String locale) {
        // Example: id 42 and locale en give offline_42_en.html; ArticleCacheStore builds its names
        // through this method, so both classes use the same file.
        return "offline_" + id + "_" + locale + ".html";
    }
}
