/*
 * Runs hand-written SQL against the offline_articles table through the RoomDatabase it is given.
 * Reads bind their arguments to a pooled RoomSQLiteQuery and map each cursor row, then close the
 * cursor and release the query in finally. getAll and findById share the private query helper for
 * the three-column mapping. Writes compile a statement, bind it and run it in a Room transaction
 * that commits only when the statement returns without throwing. Every method first asserts it is
 * not called from within a suspending transaction, and all of them run synchronously on the
 * calling thread.
 */
package app.core.main.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.crypto.news.core.model.OfflineArticle;

public final class OfflineArticleDaoImpl implements OfflineArticleDao {
    private final RoomDatabase __db;

    public OfflineArticleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<Integer> getIds(final String locale) {
        // DISTINCT returns an id once even when it is stored under several rubrics of the locale:
        // rows (7,"en",1) and (7,"en",2) give [7]. There is no ORDER BY, so the ids come back in
        // whatever order SQLite returns.
        final String _sql = "SELECT DISTINCT `id` FROM `offline_articles` WHERE `locale` = ?";
        // The query comes from Room's pool with one argument slot, which is why it must be
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, locale);
        __db.assertNotSuspendingTransaction();
        // false asks for the cursor as is, without copying it first, and null passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Sizing the list from getCount avoids regrowth while the rows are copied.
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getInt(0));
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query goes back to the pool, because the query's
            // bound arguments are reused after release.
            _statement.release();
        }
    }

    @Override
    public void insert(final int id, final String locale, final int rubricId) {
        __db.assertNotSuspendingTransaction();
        // INSERT OR REPLACE replaces a row that conflicts with a unique key of the table instead
        // of failing.
        final SupportSQLiteStatement _stmt = __db.compileStatement(
                "INSERT OR REPLACE INTO `offline_articles` (`id`,`locale`,`rubric_id`) VALUES (?,?,?)");
        _stmt.bindLong(1, id);
        _stmt.bindString(2, locale);
        _stmt.bindLong(3, rubricId);
        // endTransaction commits only when setTransactionSuccessful was reached, so if
        // executeInsert throws, the insert is rolled back.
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
        // Only rows of the given locale go; other locales keep their rows.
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

    @Override
    public List<OfflineArticle> getAll(final String locale) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT `id`, `locale`, `rubric_id` FROM `offline_articles` WHERE `locale` = ?", 1);
        _statement.bindString(1, locale);
        return query(_statement);
    }

    @Override
    public OfflineArticle findById(final int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT `id`, `locale`, `rubric_id` FROM `offline_articles` WHERE `id` = ? LIMIT 1", 1);
        _statement.bindLong(1, id);
        final List<OfflineArticle> _result = query(_statement);
        // Returns null when no row has the id.
        return _result.isEmpty() ? null : _result.get(0);
    }

    /**
     * The caller binds the arguments; this helper releases the statement, so the caller must not
     * touch it afterwards.
     */
    private List<OfflineArticle> query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<OfflineArticle> _result = new ArrayList<OfflineArticle>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Columns are read by position, so every SELECT passed here must list id, locale
                // and rubric_id in that order.
                _result.add(new OfflineArticle(_cursor.getInt(0), _cursor.getString(1), _cursor.getInt(2)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(final int id, final String locale, final int rubricId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(
                "DELETE FROM `offline_articles` WHERE `id` = ? AND `locale` = ? AND `rubric_id` = ?");
        _stmt.bindLong(1, id);
        _stmt.bindString(2, locale);
        _stmt.bindLong(3, rubricId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
