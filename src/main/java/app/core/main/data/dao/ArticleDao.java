package app.core.main.data.dao;

public interface ArticleDao {
}
