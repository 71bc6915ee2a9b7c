package app.core.main.data.dao;

import androidx.room.RoomDatabase;

public final class OfflineArticleDaoImpl implements OfflineArticleDao {
    private final RoomDatabase __db;

    public OfflineArticleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
