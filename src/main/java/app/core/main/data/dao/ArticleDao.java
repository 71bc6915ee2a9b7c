/*
 * Maps article ids to stored file names: lookup, upsert and removal.
 */
package app.core.main.data.dao;

import java.util.List;

public interface ArticleDao {
    List<String> getFileNames(List<Integer> ids);

    void insert(int id, String fileName);

    void delete(List<Integer> ids);
}
