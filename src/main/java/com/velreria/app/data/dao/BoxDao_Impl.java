/*
 * Carries out BoxDao with Room: save writes one Box with an insert-or-replace statement and delete
 * removes the row matching the box's id. Each call runs in its own transaction, which commits only
 * if the statement did not throw.
 */
package com.velreria.app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velreria.app.models.Box;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BoxDao_Impl implements BoxDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Box> __insertionAdapterOfBox;

  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<Box> __deletionAdapterOfBox;

  public BoxDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBox = new EntityInsertionAdapter<Box>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL; a row already holding the id is replaced whole, so
        // each column takes the new box's value.
        return "INSERT OR REPLACE INTO `box` (`id`,`name`,`url`,`description`,`foods_count`,`likes_count`,`categoriesJson`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Box value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getUrl());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, value.getFoodsCount());
        stmt.bindLong(6, value.getLikesCount());
        // Categories go into one text column made by the converter; a null result is stored as
        // NULL.
        final String _tmp = __converters.fromCategories(value.getCategories());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
      }
    };
    this.__deletionAdapterOfBox = new EntityDeletionOrUpdateAdapter<Box>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `box` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Box value) {
        // Only the id is bound, so delete matches by id alone, and an id with no row removes
        // nothing.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void save(final Box box) {
    // Room's guard that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBox.insert(box);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Box box) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBox.handle(box);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
