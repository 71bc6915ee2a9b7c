package app.core.main.data.dao.market;

import androidx.room.RoomDatabase;

public final class CoinInformationDaoImpl implements CoinInformationDao {
    private final RoomDatabase __db;

    public CoinInformationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
