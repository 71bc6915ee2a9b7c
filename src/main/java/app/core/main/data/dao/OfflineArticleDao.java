package app.core.main.data.dao;

import java.util.List;

public interface OfflineArticleDao {
    List<Integer> getIds(String locale);

    void insert(int id, String locale, int rubricId);

    void deleteAll(String locale);
}
