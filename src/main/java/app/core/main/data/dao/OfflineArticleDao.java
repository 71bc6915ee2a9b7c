/*
 * Contract for reading and writing offline_articles rows, each made of an article id, a locale and
 * a rubric id; OfflineArticleDaoImpl runs it on Room.
 */
package app.core.main.data.dao;

import java.util.List;

import app.crypto.news.core.model.OfflineArticle;

public interface OfflineArticleDao {
    List<Integer> getIds(String locale);

    void insert(int id, String locale, int rubricId);

    void deleteAll(String locale);

    List<OfflineArticle> getAll(String locale);

    OfflineArticle findById(int id);

    void delete(int id, String locale, int rubricId);
}
