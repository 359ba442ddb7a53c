/*
 * Stores and reads food posts in the foodPost table. insert binds each post's eleven fields into
 * one INSERT OR REPLACE inside a transaction, turning the food into JSON and booleans into 1 or 0.
 * getItemsFlow reruns one SELECT each time the table changes and turns every row back into a
 * FoodPost, reversing the same conversions. Both go through the RoomDatabase passed in and share
 * one Converters.
 */
package com.velreria.app.data.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velreria.app.models.FoodPost;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FoodPostDao_Impl implements FoodPostDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FoodPost> __insertionAdapterOfFoodPost;

  // One Converters per DAO; it reads and writes the food column as JSON with the shared Moshi.
  private final Converters __converters = new Converters();

  public FoodPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFoodPost = new EntityInsertionAdapter<FoodPost>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which the table fills with a new id; any other
        // id lands on that row and REPLACE overwrites it. The column list fixes the parameter
        // numbers that bind uses.
        return "INSERT OR REPLACE INTO `foodPost` (`id`,`key`,`timestamp`,`status`,`imagePath`,`food`,`isImageUploaded`,`s3Key`,`isShareFacebook`,`isShareTwitter`,`uploadPercentage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FoodPost value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getKey());
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getStatus());
        if (value.getImagePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImagePath());
        }
        // The food goes in as JSON; a null food gives a null string and so a NULL column.
        final String _tmp = __converters.fromFood(value.getFood());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
        stmt.bindLong(7, value.isImageUploaded() ? 1 : 0);
        stmt.bindString(8, value.getS3Key());
        stmt.bindLong(9, value.isShareFacebook() ? 1 : 0);
        stmt.bindLong(10, value.isShareTwitter() ? 1 : 0);
        stmt.bindLong(11, value.getUploadPercentage());
      }
    };
  }

  @Override
  public void insert(final FoodPost post) {
    // The insert runs in its own transaction: endTransaction without setTransactionSuccessful
    // rolls it back, so a throwing bind leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFoodPost.insert(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<FoodPost>> getItemsFlow() {
    final String _sql = "SELECT * FROM foodPost";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the foodPost table: the callable runs on subscription and again after each change
    // Room sees to that table, outside a transaction (the false).
    return RxRoom.createFlowable(__db, false, new String[]{"foodPost"}, new Callable<List<FoodPost>>() {
      @Override
      public List<FoodPost> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in the table does not matter; a missing
          // one throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
          final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
          final int _cursorIndexOfIsImageUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isImageUploaded");
          final int _cursorIndexOfS3Key = CursorUtil.getColumnIndexOrThrow(_cursor, "s3Key");
          final int _cursorIndexOfIsShareFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "isShareFacebook");
          final int _cursorIndexOfIsShareTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "isShareTwitter");
          final int _cursorIndexOfUploadPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPercentage");
          // An empty table gives an empty list, not null.
          final List<FoodPost> _result = new ArrayList<FoodPost>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FoodPost _item = new FoodPost();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setKey(_cursor.getLong(_cursorIndexOfKey));
            _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setFood(__converters.toFood(_cursor.getString(_cursorIndexOfFood)));
            _item.setImageUploaded(_cursor.getInt(_cursorIndexOfIsImageUploaded) != 0);
            _item.setS3Key(_cursor.getString(_cursorIndexOfS3Key));
            _item.setShareFacebook(_cursor.getInt(_cursorIndexOfIsShareFacebook) != 0);
            _item.setShareTwitter(_cursor.getInt(_cursorIndexOfIsShareTwitter) != 0);
            _item.setUploadPercentage(_cursor.getInt(_cursorIndexOfUploadPercentage));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes on every run, including a failed read, but the statement stays for
          // the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every rerun reuses the statement, so it goes back to Room's pool only when the callable
        // itself is collected.
        _statement.release();
      }
    });
  }
}
