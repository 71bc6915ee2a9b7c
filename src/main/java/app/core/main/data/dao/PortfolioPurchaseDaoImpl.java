package app.core.main.data.dao;

import androidx.room.RoomDatabase;

public final class PortfolioPurchaseDaoImpl implements PortfolioPurchaseDao {
    private final RoomDatabase __db;

    public PortfolioPurchaseDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
