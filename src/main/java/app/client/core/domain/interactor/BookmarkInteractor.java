package app.client.core.domain.interactor;

import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.client.core.domain.repository.Preferences;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The articles that the user bookmarked, kept in memory once loaded from the database.
 */
public class BookmarkInteractor {
    private final CryptoNewsDatabase database;
    private final Preferences preferences;
    private volatile Set<Integer> bookmarkedIds = Collections.emptySet();

    public BookmarkInteractor(CryptoNewsDatabase database, Preferences preferences) {
        this.database = database;
        this.preferences = preferences;
    }

    /** Reads the bookmarks of the current language in the background. */
    public void load() {
        Completable.fromAction(() -> bookmarkedIds =
                        new HashSet<>(database.bookmarkDao().getIds(preferences.getLanguageCode())))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Timber::e);
    }

    /** Reads the bookmarks of the current language again; completes once they are read. */
    public Completable checkBookmarks() {
        return Completable.fromAction(() -> bookmarkedIds =
                new HashSet<>(database.bookmarkDao().getIds(preferences.getLanguageCode())));
    }

    public boolean isBookmarked(int articleId) {
        return bookmarkedIds.contains(articleId);
    }
}
