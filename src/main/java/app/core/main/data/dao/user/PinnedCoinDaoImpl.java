/*
 * Stores pinned coins in pinned_coins, where insertion order is the pinned order, because getAll
 * sorts by rowid. replaceAll rewrites that order by deleting every row and inserting the list
 * again inside one Room transaction, reusing insert for each coin. Reads use pooled
 * RoomSQLiteQuery objects that are released in finally. Writes use execSQL on the writable
 * database.
 */
package app.core.main.data.dao.user;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import app.core.main.data.entity.PinnedCoin;

public final class PinnedCoinDaoImpl implements PinnedCoinDao {
    private final RoomDatabase __db;

    public PinnedCoinDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<PinnedCoin> getAll() {
        // SQLite normally gives each new row a rowid above the largest one present, so sorting by
        // rowid yields insertion order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `id`, `slug` FROM `pinned_coins` ORDER BY rowid", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<PinnedCoin> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new PinnedCoin(_cursor.getInt(0), _cursor.getString(1)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean isPinned(final int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `pinned_coins` WHERE `id` = ?", 1);
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // COUNT(*) always yields one row, so the result is true when one or more rows have the
            // id and false for zero.
            return _cursor.moveToFirst() && _cursor.getInt(0) > 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final int id, final String slug) {
        __db.assertNotSuspendingTransaction();
        // A row that conflicts with a unique key is replaced, and it then gets a new rowid.
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `pinned_coins` (`id`,`slug`) VALUES (?,?)", new Object[]{id, slug});
    }

    @Override
    public void delete(final int id) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `pinned_coins` WHERE `id` = ?", new Object[]{id});
    }

    @Override
    public void replaceAll(final List<PinnedCoin> coins) {
        __db.assertNotSuspendingTransaction();
        // The transaction ties the delete to the inserts: if an insert throws, endTransaction
        // rolls back and the old pinned list stays as it was.
        __db.beginTransaction();
        try {
            // Clearing first means the rows are reinserted in list order, so [B, A] comes back
            // from getAll as B then A.
            __db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `pinned_coins`");
            for (PinnedCoin coin : coins) {
                // insert runs its execSQL on the same connection, so it joins the open
                // transaction.
                insert(coin.id, coin.slug);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
