/*
 * Keeps neighbourhoods in the neighbourhood table, with each set of header image URLs stored as
 * JSON text in header_image. The three reads differ only in the SELECT they build and bind; each
 * hands its statement to the private query, which turns every row back into a Neighbourhood and
 * releases the statement. saveNeighbourhoods writes the whole list through one INSERT OR REPLACE
 * statement.
 */
package com.velreria.app.data.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velreria.app.models.Neighbourhood;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NeighbourhoodDao_Impl implements NeighbourhoodDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Neighbourhood> __insertionAdapterOfNeighbourhood;

  private final Converters __converters = new Converters();

  public NeighbourhoodDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNeighbourhood = new EntityInsertionAdapter<Neighbourhood>(__db) {
      @Override
      public String createQuery() {
        // As for food posts, nullif turns an id of 0 into NULL so the row gets a new id; a stored
        // id is replaced.
        return "INSERT OR REPLACE INTO `neighbourhood` (`id`,`name`,`header_image`,`priority`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Neighbourhood value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Null image URLs give a null string and a NULL column; toImageUrls turns NULL back into
        // null when read.
        final String _tmp = __converters.fromImageUrls(value.getHeaderImageUrls());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getPriority());
      }
    };
  }

  @Override
  public void saveNeighbourhoods(final List<Neighbourhood> neighbourhoods) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so if one fails none of the list is kept.
      __insertionAdapterOfNeighbourhood.insert(neighbourhoods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Neighbourhood getById(final long id) {
    final String _sql = "SELECT * FROM neighbourhood WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final List<Neighbourhood> _result = query(_statement);
    // Reads through query like the list methods and keeps only the first row.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<Neighbourhood> getNeighbourhoodsByIds(final List<Integer> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM neighbourhood WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder per id: ids [3, 7] give IN (?,?), with 3 bound at 1 and 7 at 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id binds NULL, which equals no id, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return query(_statement);
  }

  @Override
  public List<Neighbourhood> getAllNeighbourhoods() {
    final String _sql = "SELECT * FROM neighbourhood";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  /**
   * Runs a SELECT over the neighbourhood table and reads every row; the statement is released.
   */
  private List<Neighbourhood> query(final RoomSQLiteQuery _statement) {
    // Every caller passes a freshly acquired statement, and it is released in the finally below,
    // so no caller may use it afterwards.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHeaderImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "header_image");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      // No rows give an empty list.
      final List<Neighbourhood> _result = new ArrayList<Neighbourhood>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpHeaderImage = _cursor.getString(_cursorIndexOfHeaderImageUrls);
        final int _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _result.add(new Neighbourhood(_tmpId,_tmpName,__converters.toImageUrls(_tmpHeaderImage),_tmpPriority));
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the statement to Room's pool even when a column is missing
      // and the read throws.
      _statement.release();
    }
  }
}
