/*
 * Implements the method-free ArticleSourceDao, keeping only the Room database passed to its
 * constructor.
 */
package app.core.main.data.dao;

import androidx.room.RoomDatabase;

public final class ArticleSourceDaoImpl implements ArticleSourceDao {
    private final RoomDatabase __db;

    public ArticleSourceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
