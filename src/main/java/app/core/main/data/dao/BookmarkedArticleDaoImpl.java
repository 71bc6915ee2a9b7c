/*
 * Runs the bookmark queries on the Room database. Reads go through pooled queries and a cursor
 * that is closed in finally. Writes call execSQL directly on the writable database with bound
 * arguments and no transaction of their own. Only getIds filters by locale; isBookmarked and
 * delete match the id alone, under any locale.
 */
package app.core.main.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkedArticleDaoImpl implements BookmarkedArticleDao {
    private final RoomDatabase __db;

    public BookmarkedArticleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<Integer> getIds(final String locale) {
        // Ids come back sorted by the index column, not by id.
        final String _sql = "SELECT `id` FROM `bookmarked_articles` WHERE `locale` = ? ORDER BY `index`";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null locale binds NULL, and in SQL locale = NULL is never true, so the list is empty.
        if (locale == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, locale);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL id becomes a null entry, so the list keeps one element per row.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean isBookmarked(final int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `bookmarked_articles` WHERE `id` = ?", 1);
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // COUNT(*) always yields one row; moveToFirst guards it anyway, and any count above
            // zero means bookmarked.
            return _cursor.moveToFirst() && _cursor.getInt(0) > 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final int id, final String locale) {
        __db.assertNotSuspendingTransaction();
        // INSERT OR REPLACE replaces a row that clashes on a unique column instead of failing.
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `bookmarked_articles` (`id`,`locale`) VALUES (?,?)", new Object[]{id, locale});
    }

    @Override
    public void delete(final int id) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `bookmarked_articles` WHERE `id` = ?", new Object[]{id});
    }
}
