/*
 * Implements LanguageDao by holding the RoomDatabase it is given and running no queries.
 */
package app.core.main.data.dao;

import androidx.room.RoomDatabase;

public final class LanguageDaoImpl implements LanguageDao {
    private final RoomDatabase __db;

    public LanguageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
