/*
 * A thin wrapper that asks the bookmarked-article DAO about one article id.
 */
package app.news.core.domain.repository;

import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;

/**
 * Whether an article is bookmarked, from the database (call off the main thread).
 */
public class BookmarksRepository {
    private final CryptoNewsDatabase database;

    public BookmarksRepository(CryptoNewsDatabase database) {
        this.database = database;
    }

    public boolean isBookmarked(int articleId) {
        // A blocking database query; the answer comes straight from the DAO.
        return database.bookmarkedArticleDao().isBookmarked(articleId);
    }
}
