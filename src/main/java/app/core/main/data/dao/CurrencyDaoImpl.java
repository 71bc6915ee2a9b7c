package app.core.main.data.dao;

import androidx.room.RoomDatabase;

public final class CurrencyDaoImpl implements CurrencyDao {
    private final RoomDatabase __db;

    public CurrencyDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
