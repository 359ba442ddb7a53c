/*
 * Carries out CachedNotificationDao with Room: insertAll stores each notification's stream as text
 * made by Converters under its id in one transaction, and deleteAll empties the table with a
 * reusable DELETE statement.
 */
package com.velreria.app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velreria.app.models.CachedNotification;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CachedNotificationDao_Impl implements CachedNotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CachedNotification> __insertionAdapterOfCachedNotification;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CachedNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedNotification = new EntityInsertionAdapter<CachedNotification>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL; a row already holding the id is replaced.
        return "INSERT OR REPLACE INTO `cachedNotification` (`id`,`json`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedNotification value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, __converters.fromActivityStream(value.getStream()));
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cachedNotification";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<CachedNotification> notifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the list, so any failing item rolls back every insert.
      __insertionAdapterOfCachedNotification.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed and returned in finally after the transaction ends, so it is
    // reused across calls.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
