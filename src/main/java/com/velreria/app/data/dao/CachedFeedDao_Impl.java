/*
 * Carries out CachedFeedDao with Room: each row holds an id and a feed stream saved as text in the
 * json column, turned to and from ActivityStream by Converters on every write and read. insertAll
 * does not remove rows whose ids it does not write, so only clear empties the table.
 */
package com.velreria.app.data.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velreria.app.models.ActivityStream;
import com.velreria.app.models.CachedFeed;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CachedFeedDao_Impl implements CachedFeedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CachedFeed> __insertionAdapterOfCachedFeed;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public CachedFeedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedFeed = new EntityInsertionAdapter<CachedFeed>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is written as NULL via nullif, and an existing row with the same id is
        // replaced.
        return "INSERT OR REPLACE INTO `cachedFeed` (`id`,`json`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedFeed value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, __converters.fromActivityStream(value.getStream()));
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cachedFeed";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<CachedFeed> feeds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure on any item leaves none of
      // them written.
      __insertionAdapterOfCachedFeed.insert(feeds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is borrowed from the shared statement and given back in finally, after
    // the transaction ends, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<CachedFeed> all() {
    final String _sql = "SELECT * FROM cachedFeed";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      // Sized from the row count; an empty table gives an empty list, not null.
      final List<CachedFeed> _result = new ArrayList<CachedFeed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CachedFeed _item;
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Each row's json text is parsed back through the converter, so every read rebuilds the
        // streams anew.
        final ActivityStream<?> _tmpStream = __converters.toActivityStream(_cursor.getString(_cursorIndexOfStream));
        _item = new CachedFeed(_tmpId,_tmpStream);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
