package app.core.main.data.dao;

import java.util.List;

public interface BookmarkedArticleDao {
    List<Integer> getIds(String locale);
}
