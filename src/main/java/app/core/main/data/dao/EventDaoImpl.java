/*
 * Event storage built on Room's entity adapters. The insertion and deletion adapters are created
 * once in the constructor, each compiling its own SQL and binding an Event's fields. Every write
 * opens its own transaction, and getAll maps all columns by name into new Event objects. Every
 * method first checks that the thread is not inside a suspending transaction.
 */
package app.core.main.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.core.main.data.entity.Event;

import java.util.ArrayList;
import java.util.List;

public final class EventDaoImpl implements EventDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

    private final EntityDeletionOrUpdateAdapter<Event> __deletionAdapterOfEvent;

    public EventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds an id of 0 as NULL, which leaves the key for SQLite to
                // assign; any other id is inserted as given, and OR ABORT makes a clash throw.
                return "INSERT OR ABORT INTO `events` (`id`,`type`,`article_id`,`affiliate_link_id`,`locale`,`time`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Event value) {
                stmt.bindLong(1, value.id);
                // bindString rejects null, so type and locale must be set before insert.
                stmt.bindString(2, value.type);
                stmt.bindLong(3, value.articleId);
                stmt.bindLong(4, value.affiliateLinkId);
                stmt.bindString(5, value.locale);
                stmt.bindLong(6, value.time);
                stmt.bindLong(7, value.date);
            }
        };
        // Deletion matches on id only, so an Event's other fields don't need to match the stored
        // row.
        this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `events` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Event value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void insert(final Event event) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The generated id is not returned or written back, so the Event passed in keeps id 0.
            __insertionAdapterOfEvent.insert(event);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final List<Event> events) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per event; ids with no row are skipped, and one
            // failure rolls back the whole batch.
            __deletionAdapterOfEvent.handleMultiple(events);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Event> getAll() {
        final String _sql = "SELECT * FROM `events` ORDER BY `id`";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once per query, so the table's column order
            // doesn't matter, but a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
            final int _cursorIndexOfAffiliateLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "affiliate_link_id");
            final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row fills a new Event through its public fields, so the returned objects
                // are not shared between calls.
                final Event _item = new Event();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.articleId = _cursor.getInt(_cursorIndexOfArticleId);
                _item.affiliateLinkId = _cursor.getInt(_cursorIndexOfAffiliateLinkId);
                _item.locale = _cursor.getString(_cursorIndexOfLocale);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
