package app.core.main.data.dao;

import androidx.room.RoomDatabase;

public final class ArticleDaoImpl implements ArticleDao {
    private final RoomDatabase __db;

    public ArticleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
