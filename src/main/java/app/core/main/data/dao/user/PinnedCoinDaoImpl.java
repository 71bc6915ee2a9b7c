package app.core.main.data.dao.user;

import androidx.room.RoomDatabase;

public final class PinnedCoinDaoImpl implements PinnedCoinDao {
    private final RoomDatabase __db;

    public PinnedCoinDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
