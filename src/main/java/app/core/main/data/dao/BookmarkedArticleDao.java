/*
 * Bookmarked article ids per locale, with a check, an upsert and a removal.
 */
package app.core.main.data.dao;

import java.util.List;

public interface BookmarkedArticleDao {
    List<Integer> getIds(String locale);

    boolean isBookmarked(int id);

    void insert(int id, String locale);

    void delete(int id);
}
