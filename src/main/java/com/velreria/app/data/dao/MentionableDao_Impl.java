/*
 * Finds mentionables by part of their name: the search text is bound into a LIKE pattern, every
 * matching row is read into a Mentionable, and the cursor and statement are freed before
 * returning.
 */
package com.velreria.app.data.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.velreria.app.models.Mentionable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MentionableDao_Impl implements MentionableDao {
  private final RoomDatabase __db;

  public MentionableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<Mentionable> findMentionables(final String query) {
    final String _sql = "SELECT * FROM mentionable WHERE name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query makes the pattern NULL, which matches no name, so the answer is an empty list;
    // a % or _ in the text acts as a wildcard. For example "ab" gives '%ab%' and matches "Kabob".
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final List<Mentionable> _result = new ArrayList<Mentionable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Mentionable _item;
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item = new Mentionable(_tmpId,_tmpName,_tmpAvatarUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Each call acquires its own statement, so it is released here once the rows are read.
      _statement.release();
    }
  }
}
