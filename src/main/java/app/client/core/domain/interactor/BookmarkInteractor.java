/*
 * Keeps an in-memory set of bookmarked article ids for quick isBookmarked checks, filled from the
 * bookmark table for the current language. Bookmark changes are written both to that table and to
 * the set. The set is replaced as a whole rather than changed in place, so readers on other
 * threads see either the old set or the new one. Full articles come from the server by id.
 */
package app.client.core.domain.interactor;

import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.client.core.domain.repository.Preferences;
import app.news.core.domain.entity.article.Article;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The articles that the user bookmarked, kept in memory once loaded from the database.
 */
public class BookmarkInteractor {
    private final CryptoNewsDatabase database;
    private final Preferences preferences;
    /**
     * Empty until load or checkBookmarks has run, so isBookmarked answers false before then.
     */
    private volatile Set<Integer> bookmarkedIds = Collections.emptySet();
    /**
     * Only the three-argument constructor sets this; getBookmarks and getArticle need it.
     */
    private com.pribevik.cryptonews.data.api.CryptoNewsApi api;

    public BookmarkInteractor(CryptoNewsDatabase database, Preferences preferences) {
        this.database = database;
        this.preferences = preferences;
    }

    public BookmarkInteractor(CryptoNewsDatabase database, Preferences preferences,
            com.pribevik.cryptonews.data.api.CryptoNewsApi api) {
        this(database, preferences);
        this.api = api;
    }

    /** Reads the bookmarks of the current language in the background. */
    public void load() {
        // Fire-and-forget: it subscribes itself on the io scheduler and only logs a failure, so
        // callers can't tell when the set is ready; checkBookmarks reports that.
        Completable.fromAction(() -> bookmarkedIds =
                        new HashSet<>(database.bookmarkedArticleDao().getIds(preferences.getLanguageCode())))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Timber::e);
    }

    /** Reads the bookmarks of the current language again; completes once they are read. */
    public Completable checkBookmarks() {
        // Cold: runs on whichever thread subscribes, and the table read blocks, so subscribe off
        // the main thread.
        return Completable.fromAction(() -> bookmarkedIds =
                new HashSet<>(database.bookmarkedArticleDao().getIds(preferences.getLanguageCode())));
    }

    public boolean isBookmarked(int articleId) {
        return bookmarkedIds.contains(articleId);
    }

    /** The bookmarked articles of the current language, in bookmark order, from the server by their ids. */
    public Single<java.util.List<Article>> getBookmarks() {
        // With no bookmarks the server isn't called; otherwise the ids go as one comma-joined
        // string, e.g. 3, 8 and 12 become "3,8,12".
        return Single.fromCallable(() -> database.bookmarkedArticleDao().getIds(preferences.getLanguageCode()))
                .flatMap(ids -> ids.isEmpty()
                        ? Single.just(Collections.<Article>emptyList())
                        : api.getArticlesByIds(android.text.TextUtils.join(",", ids), preferences.getLanguageCode()));
    }

    public Single<Article> getArticle(int articleId) {
        return api.getArticle(articleId, preferences.getLanguageCode());
    }

    /** Stores or removes the bookmark in the database (table bookmarked_articles). */
    public void setBookmarked(int articleId, boolean bookmarked) {
        if (bookmarked) {
            database.bookmarkedArticleDao().insert(articleId, preferences.getLanguageCode());
        } else {
            database.bookmarkedArticleDao().delete(articleId);
        }
        // A new bookmark passes wasBookmarked false, so toggle adds the id; a removal passes true
        // and drops it.
        toggle(articleId, !bookmarked);
    }

    /** Flips the bookmark in memory; wasBookmarked is the state before the tap. */
    public void toggle(int articleId, boolean wasBookmarked) {
        // Copy, change, then swap in the new set, so isBookmarked never reads a set while it is
        // being changed.
        Set<Integer> ids = new HashSet<>(bookmarkedIds);
        if (wasBookmarked) {
            ids.remove(articleId);
        } else {
            ids.add(articleId);
        }
        bookmarkedIds = ids;
    }
}
