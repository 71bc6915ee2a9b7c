/*
 * Stores portfolio coins in portfolio_coins. Reads go through the private query helper, which maps
 * id, coin_id and position in that column order and releases the pooled statement in finally.
 * getAll sorts by position, and findByCoinId takes the first match or returns null. Writes run
 * execSQL on the writable database, outside any transaction.
 */
package app.core.main.data.dao.user;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import app.core.main.data.entity.PortfolioCoin;

public final class PortfolioCoinDaoImpl implements PortfolioCoinDao {
    private final RoomDatabase __db;

    public PortfolioCoinDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * The statement passed in must select id, coin_id and position in that order; it is released
     * here, so the caller cannot reuse it.
     */
    private List<PortfolioCoin> query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<PortfolioCoin> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new PortfolioCoin(_cursor.getString(0), _cursor.getInt(1), _cursor.getInt(2)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PortfolioCoin> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT `id`, `coin_id`, `position` FROM `portfolio_coins` ORDER BY `position`", 0));
    }

    @Override
    public PortfolioCoin findByCoinId(final int coinId) {
        // If several rows share the coin id, LIMIT 1 keeps one, and which one is unspecified
        // without an ORDER BY.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `id`, `coin_id`, `position` FROM `portfolio_coins` WHERE `coin_id` = ? LIMIT 1", 1);
        _statement.bindLong(1, coinId);
        final List<PortfolioCoin> _result = query(_statement);
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public void insert(final PortfolioCoin coin) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `portfolio_coins` (`id`,`coin_id`,`position`) VALUES (?,?,?)",
                new Object[]{coin.id, coin.coinId, coin.position});
    }

    @Override
    public void deleteByCoinId(final int coinId) {
        __db.assertNotSuspendingTransaction();
        // Removes every row with this coin id but leaves portfolio_purchases untouched;
        // PortfolioInteractor.deleteCoin is the path that also removes purchases.
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `portfolio_coins` WHERE `coin_id` = ?", new Object[]{coinId});
    }

    @Override
    public void deleteById(final String id) {
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `portfolio_coins` WHERE `id` = ?", new Object[]{id});
    }

    @Override
    public void updatePosition(final String id, final int position) {
        // An id that matches no row changes nothing and raises no error.
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE `portfolio_coins` SET `position` = ? WHERE `id` = ?", new Object[]{position, id});
    }
}
