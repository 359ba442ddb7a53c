/*
 * Carries out CategoryDao with Room. saveCategories writes a list in one transaction with
 * insert-or-replace; the four reads only bind their arguments into a SELECT and hand it to the
 * private query helper, which maps every row to a Category and releases the statement. getById and
 * findByName keep the first row of that list, or return null when it is empty.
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
import com.velreria.app.models.Category;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  private final Converters __converters = new Converters();

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL; a category whose id already exists replaces the old
        // row, name, rank and image included.
        return "INSERT OR REPLACE INTO `category` (`id`,`name`,`rank`,`image`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getRank() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRank());
        }
        // The image URLs are held in one text column built by the converter; a null result is
        // stored as NULL.
        final String _tmp = __converters.fromImageUrls(value.getImageUrls());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
  }

  @Override
  public void saveCategories(final List<Category> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Category getById(final long id) {
    final String _sql = "SELECT * FROM category WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final List<Category> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public Category findByName(final String name) {
    final String _sql = "SELECT * FROM category WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null name binds NULL, and name = NULL matches no row in SQL, so the result is null.
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    final List<Category> _result = query(_statement);
    // With several categories of one name the first row returned wins, and the SELECT has no ORDER
    // BY.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<Category> getCategoriesByIds(final List<Integer> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM category WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder per id: for ids [3, 7, 9] the SQL becomes SELECT * FROM category WHERE id IN
    // (?,?,?) and the loop binds 3, 7 and 9 at positions 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL, which matches no row.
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
  public List<Category> getAllCategories() {
    final String _sql = "SELECT * FROM category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return query(_statement);
  }

  /**
   * Runs a SELECT over the category table and reads every row; the statement is released.
   */
  private List<Category> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the helper serves any SELECT * on category; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfImageUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName = _cursor.getString(_cursorIndexOfName);
        // rank is nullable, so isNull is checked first; getInt alone would turn a NULL into 0.
        final Integer _tmpRank = _cursor.isNull(_cursorIndexOfRank) ? null : _cursor.getInt(_cursorIndexOfRank);
        final String _tmpImage = _cursor.getString(_cursorIndexOfImageUrls);
        _result.add(new Category(_tmpId,_tmpName,_tmpRank,__converters.toImageUrls(_tmpImage)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
