/*
 * Implements the method-free RubricDao, keeping just the Room database its constructor receives.
 */
package app.core.main.data.dao;

import androidx.room.RoomDatabase;

public final class RubricDaoImpl implements RubricDao {
    private final RoomDatabase __db;

    public RubricDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
