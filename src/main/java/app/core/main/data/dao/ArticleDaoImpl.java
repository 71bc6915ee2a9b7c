/*
 * Runs the article queries directly on the Room database: a file-name lookup by a list of ids, an
 * insert-or-replace of one id, and a bulk delete. The IN lists are built with one placeholder per
 * id. Each write runs in its own transaction. Reads borrow a pooled query that is always released
 * after use.
 */
package app.core.main.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ArticleDaoImpl implements ArticleDao {
    private final RoomDatabase __db;

    public ArticleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<String> getFileNames(final List<Integer> ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `file_name` FROM `articles` WHERE `id` IN (");
        // One placeholder per id: ids [3, 7] give IN (?,?). An empty list gives IN (), which
        // SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        // acquire takes the argument count, so the pooled query has a slot for each binding.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size());
        int _argIndex = 1;
        for (Integer _item : ids) {
            // Placeholders are 1-based. Binding unboxes each id, so a null element throws.
            _statement.bindLong(_argIndex++, _item);
        }
        // Room throws here if the thread is inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Ids with no row are simply missing from the result, and rows come in SQLite's order,
            // not the order of ids.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }
            return _result;
        } finally {
            // The cursor is closed and the query goes back to its pool even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final int id, final String fileName) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(
                "INSERT OR REPLACE INTO `articles` (`id`,`file_name`) VALUES (?,?)");
        _stmt.bindLong(1, id);
        _stmt.bindString(2, fileName);
        // If setTransactionSuccessful is not reached, endTransaction rolls the write back.
        __db.beginTransaction();
        try {
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final List<Integer> ids) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM `articles` WHERE `id` IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        // The bindings follow the same placeholder rule as the lookup, and an empty list deletes
        // nothing.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Integer _item : ids) {
            _stmt.bindLong(_argIndex++, _item);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
