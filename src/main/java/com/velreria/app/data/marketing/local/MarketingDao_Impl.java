/*
 * Keeps the marketing popups in the marketing table as twelve text columns plus a consumed flag.
 * insertNew writes a list in one transaction, getUnconsumed reads back one area's rows still
 * flagged 0, and markConsumed sets the flag to 1 for an id, so a popup that is read and then
 * marked drops out of later reads.
 */
package com.velreria.app.data.marketing.local;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MarketingDao_Impl implements MarketingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MarketingEntity> __insertionAdapterOfMarketingEntity;

  private final SharedSQLiteStatement __preparedStmtOfMarkConsumed;

  public MarketingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMarketingEntity = new EntityInsertionAdapter<MarketingEntity>(__db) {
      @Override
      public String createQuery() {
        // The ids are text bound as given, with no nullif; a row that breaks a uniqueness
        // constraint against a stored row is skipped, leaving that row's consumed value as it was.
        return "INSERT OR IGNORE INTO `marketing` (`id`,`title`,`description`,`primary_cta`,`secondary_cta`,`content_url`,`display_image`,`thumbnail`,`popup_area`,`popup_image`,`start_at`,`end_at`,`consumed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MarketingEntity value) {
        // The array order matches the column list: _texts[i] is bound at i + 1, so id goes to 1
        // and end_at to 12, and a null field becomes NULL.
        final String[] _texts = {value.id, value.title, value.description, value.primaryCta,
            value.secondaryCta, value.contentUrl, value.displayImage, value.thumbnail,
            value.popupArea, value.popupImage, value.startAt, value.endAt};
        for (int _i = 0; _i < _texts.length; _i++) {
          if (_texts[_i] == null) {
            stmt.bindNull(_i + 1);
          } else {
            stmt.bindString(_i + 1, _texts[_i]);
          }
        }
        // consumed is parameter 13, after the twelve texts, stored as 1 or 0.
        stmt.bindLong(13, value.consumed ? 1 : 0);
      }
    };
    // The update is compiled once and shared by every markConsumed call; acquire and release must
    // pair up, or later calls compile a fresh statement instead of reusing this one.
    this.__preparedStmtOfMarkConsumed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE marketing SET consumed = 1 WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNew(final List<? extends MarketingEntity> popups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMarketingEntity.insert(popups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markConsumed(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkConsumed.acquire();
    // A null id binds NULL, and id = NULL is never true, so no row changes; an unknown id likewise
    // changes none without error.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is free for the next call even if the update
      // throws.
      __preparedStmtOfMarkConsumed.release(_stmt);
    }
  }

  @Override
  public List<MarketingEntity> getUnconsumed(final String area) {
    final String _sql = "SELECT * FROM marketing WHERE popup_area = ? AND consumed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null area matches no row and gives an empty list.
    if (area == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, area);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String[] _columns = {"id", "title", "description", "primary_cta", "secondary_cta",
          "content_url", "display_image", "thumbnail", "popup_area", "popup_image", "start_at",
          "end_at", "consumed"};
      // _indices keeps the order of _columns, so _indices[12] is the consumed column, read as a
      // boolean below.
      final int[] _indices = new int[_columns.length];
      for (int _i = 0; _i < _columns.length; _i++) {
        _indices[_i] = CursorUtil.getColumnIndexOrThrow(_cursor, _columns[_i]);
      }
      final List<MarketingEntity> _result = new ArrayList<MarketingEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MarketingEntity _item = new MarketingEntity();
        _item.id = _cursor.getString(_indices[0]);
        _item.title = _cursor.getString(_indices[1]);
        _item.description = _cursor.getString(_indices[2]);
        _item.primaryCta = _cursor.getString(_indices[3]);
        _item.secondaryCta = _cursor.getString(_indices[4]);
        _item.contentUrl = _cursor.getString(_indices[5]);
        _item.displayImage = _cursor.getString(_indices[6]);
        _item.thumbnail = _cursor.getString(_indices[7]);
        _item.popupArea = _cursor.getString(_indices[8]);
        _item.popupImage = _cursor.getString(_indices[9]);
        _item.startAt = _cursor.getString(_indices[10]);
        _item.endAt = _cursor.getString(_indices[11]);
        _item.consumed = _cursor.getInt(_indices[12]) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is acquired per call and released with the cursor, even when a column
      // lookup throws.
      _statement.release();
    }
  }
}
