/*
 * Implements FeedbackThemeDao by holding the RoomDatabase it is given, and runs no queries at all.
 */
package app.core.main.data.dao.user;

import androidx.room.RoomDatabase;

public final class FeedbackThemeDaoImpl implements FeedbackThemeDao {
    private final RoomDatabase __db;

    public FeedbackThemeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
