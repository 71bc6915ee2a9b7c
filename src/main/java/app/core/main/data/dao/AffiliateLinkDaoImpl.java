/*
 * The affiliate link access, with no queries; it only holds the Room database.
 */
package app.core.main.data.dao;

import androidx.room.RoomDatabase;

public final class AffiliateLinkDaoImpl implements AffiliateLinkDao {
    private final RoomDatabase __db;

    public AffiliateLinkDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
