package app.core.main.data.dao.user;

import androidx.room.RoomDatabase;

public final class PortfolioCoinDaoImpl implements PortfolioCoinDao {
    private final RoomDatabase __db;

    public PortfolioCoinDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
