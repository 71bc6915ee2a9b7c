/*
 * Groups the article screen's reads and writes: server calls that carry the current language code,
 * and direct SQL against the local database for read and offline state. The server methods return
 * cold Rx types, so nothing is sent until they are subscribed, while the database methods run at
 * once on the calling thread.
 */
package app.client.core.domain.interactor;

import com.pribevik.cryptonews.data.api.CryptoNewsApi;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

import java.util.Collections;
import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.news.core.domain.entity.article.Article;

import io.reactivex.Completable;
import io.reactivex.Single;

public class ArticleInteractor {
    private final CryptoNewsApi api;
    private CryptoNewsDatabase database;
    private Preferences preferences;

    /**
     * Leaves database and preferences unset, so only offerNews can be used on an instance built
     * this way.
     */
    public ArticleInteractor(CryptoNewsApi api) {
        this.api = api;
    }

    public ArticleInteractor(CryptoNewsApi api, CryptoNewsDatabase database, Preferences preferences) {
        this.api = api;
        this.database = database;
        this.preferences = preferences;
    }

    /** Sends a news link that the reader offers to the editors. */
    public Completable offerNews(String link) {
        return api.offerNews(Collections.singletonMap("link", link));
    }

    public Single<Article> getArticle(int id) {
        return api.getArticle(id, preferences.getLanguageCode());
    }

    public Single<List<Article>> getRelated(int id) {
        return api.getRelated(id, preferences.getLanguageCode());
    }

    /** Remembers the article as read (table viewed_articles). */
    public void markAsRead(int id) {
        // INSERT OR REPLACE lets an already-read article be marked again without a constraint
        // error.
        database.getOpenHelper().getWritableDatabase()
                .execSQL("INSERT OR REPLACE INTO `viewed_articles` (`id`) VALUES (?)", new Object[]{id});
    }

    /** Whether the article is kept for reading offline (table offline_articles). */
    public boolean isSaved(int id) {
        // Loads every saved id for the language and searches that list, so the cost grows with the
        // number of saved articles; an article saved under another language answers false.
        return database.offlineArticleDao().getIds(preferences.getLanguageCode()).contains(id);
    }

    /** A page of the articles found for the query; mode "strict" or "any" (null: any). */
    public Single<app.news.core.domain.entity.article.ArticlesResponse> fetch(String query, String mode, int page) {
        return api.searchArticles(query, mode, page, preferences.getLanguageCode());
    }

    /** A page of the articles of a rubric, newest first. */
    public Single<app.news.core.domain.entity.article.ArticlesResponse> load(int rubricId, int page) {
        return api.getArticles(rubricId, page, preferences.getLanguageCode());
    }

    /** Whether the article was opened before (table viewed_articles). */
    public boolean isRead(int id) {
        // try-with-resources closes the cursor even when moveToFirst throws.
        try (android.database.Cursor cursor = database.getOpenHelper().getReadableDatabase()
                .query("SELECT `id` FROM `viewed_articles` WHERE `id` = ?", new Object[]{id})) {
            // moveToFirst is true only when at least one row matched the id.
            return cursor.moveToFirst();
        }
    }

    public boolean isSubscribed(int id) {
        return false;
    }
}
