package app.core.main.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class OfflineArticleDaoImpl implements OfflineArticleDao {
    private final RoomDatabase __db;

    public OfflineArticleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<Integer> getIds(final String locale) {
        final String _sql = "SELECT DISTINCT `id` FROM `offline_articles` WHERE `locale` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, locale);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getInt(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final int id, final String locale, final int rubricId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(
                "INSERT OR REPLACE INTO `offline_articles` (`id`,`locale`,`rubric_id`) VALUES (?,?,?)");
        _stmt.bindLong(1, id);
        _stmt.bindString(2, locale);
        _stmt.bindLong(3, rubricId);
        __db.beginTransaction();
        try {
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(final String locale) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM `offline_articles` WHERE `locale` = ?");
        _stmt.bindString(1, locale);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
