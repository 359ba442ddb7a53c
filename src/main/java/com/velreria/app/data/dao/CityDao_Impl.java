/*
 * Carries out CityDao with Room: getCity reads one city row by id into a City built with its
 * no-argument constructor and setters, and updateCity rewrites every column of the row holding the
 * city's id inside a transaction. Only an existing row is changed; updateCity inserts nothing.
 */
package com.velreria.app.data.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velreria.app.models.City;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CityDao_Impl implements CityDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<City> __updateAdapterOfCity;

  public CityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfCity = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, id included; on a constraint failure OR ABORT stops this
        // statement and backs out its changes.
        return "UPDATE OR ABORT `city` SET `id` = ?,`name` = ?,`guide_web_path` = ?,`category_ids` = ?,`neighbourhood_ids` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getGuideWebPath());
        if (value.getCategoryIds() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryIds());
        }
        if (value.getNeighbourhoodIds() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNeighbourhoodIds());
        }
        // The WHERE id gets the same value as the SET id, so for a city with id 12 the SQL runs
        // SET id = 12 ... WHERE id = 12 and the key never changes; without a row 12 nothing is
        // updated.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void updateCity(final City city) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle yields the number of rows updated, but updateCity returns nothing, so callers see
      // no difference between 0 and 1.
      __updateAdapterOfCity.handle(city);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public City getCity(final int id) {
    final String _sql = "SELECT * FROM city WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGuideWebPath = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_web_path");
      final int _cursorIndexOfCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "category_ids");
      final int _cursorIndexOfNeighbourhoodIds = CursorUtil.getColumnIndexOrThrow(_cursor, "neighbourhood_ids");
      final City _result;
      // Only the first row is read, and an id with no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new City();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setGuideWebPath(_cursor.getString(_cursorIndexOfGuideWebPath));
        // category_ids and neighbourhood_ids are read as raw strings and set unparsed; either may
        // be null.
        _result.setCategoryIds(_cursor.getString(_cursorIndexOfCategoryIds));
        _result.setNeighbourhoodIds(_cursor.getString(_cursorIndexOfNeighbourhoodIds));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
