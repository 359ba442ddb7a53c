/*
 * Backs the app's SQLite store with ten entity tables and exposes ten lazily built DAOs.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops and validates those tables
 * and passes create, open and destructive-migration events on to the registered callbacks. onOpen
 * also stores the connection in mDatabase and starts change tracking for the table names listed in
 * createInvalidationTracker. clearAllTables deletes the rows of all ten tables in one transaction,
 * then checkpoints and compacts the file. Each DAO accessor builds its implementation on first
 * use, holding the lock on this object, and caches it in a volatile field for later calls.
 */
package com.velreria.app.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velreria.app.data.dao.BoxDao;
import com.velreria.app.data.dao.BoxDao_Impl;
import com.velreria.app.data.dao.CachedFeedDao;
import com.velreria.app.data.dao.CachedFeedDao_Impl;
import com.velreria.app.data.dao.CachedNotificationDao;
import com.velreria.app.data.dao.CachedNotificationDao_Impl;
import com.velreria.app.data.dao.CategoryDao;
import com.velreria.app.data.dao.CategoryDao_Impl;
import com.velreria.app.data.dao.CityDao;
import com.velreria.app.data.dao.CityDao_Impl;
import com.velreria.app.data.dao.FoodPostDao;
import com.velreria.app.data.dao.FoodPostDao_Impl;
import com.velreria.app.data.dao.MentionableDao;
import com.velreria.app.data.dao.MentionableDao_Impl;
import com.velreria.app.data.dao.NeighbourhoodDao;
import com.velreria.app.data.dao.NeighbourhoodDao_Impl;
import com.velreria.app.data.dao.OwnerDao;
import com.velreria.app.data.dao.OwnerDao_Impl;
import com.velreria.app.data.marketing.local.MarketingDao;
import com.velreria.app.data.marketing.local.MarketingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database: supplies the open helper, invalidation tracker, bulk clear and DAO accessors
 * that VelreriaDatabase declares.
 */
public final class VelreriaDatabase_Impl extends VelreriaDatabase {
  /**
   * Each DAO field stays null until its accessor first runs. volatile makes an instance written
   * inside the synchronized block visible to threads that read the field outside the lock.
   */
  private volatile MentionableDao mentionableDao;

  private volatile MarketingDao marketingDao;

  private volatile CachedFeedDao cachedFeedDao;

  private volatile CachedNotificationDao cachedNotificationDao;

  private volatile OwnerDao ownerDao;

  private volatile CategoryDao categoryDao;

  private volatile CityDao cityDao;

  private volatile FoodPostDao foodPostDao;

  private volatile BoxDao boxDao;

  private volatile NeighbourhoodDao neighbourhoodDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number handed to the Delegate is the schema version RoomOpenHelper works with. The two
    // hash strings passed after the delegate are what it checks against the identity hash stored
    // in room_master_table when opening an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(22) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS turns each statement into a no-op for a table that is already present. The
        // mentionable id has no AUTOINCREMENT, so inserts must supply the id themselves.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mentionable` (`id` INTEGER NOT NULL, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`id`))");
        // Each CREATE statement must agree column for column with the expected schema built in
        // onValidateSchema(). If the two differ, a freshly created database would fail that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `foodPost` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `imagePath` TEXT, `food` TEXT, `isImageUploaded` INTEGER NOT NULL, `s3Key` TEXT NOT NULL, `isShareFacebook` INTEGER NOT NULL, `isShareTwitter` INTEGER NOT NULL, `uploadPercentage` INTEGER NOT NULL)");
        // cachedFeed and cachedNotification share one shape: a generated id plus a non-null json
        // text column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cachedFeed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cachedNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT NOT NULL)");
        // category_ids and neighbourhood_ids are plain nullable TEXT columns. No foreign key links
        // them to the category or neighbourhood tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `guide_web_path` TEXT NOT NULL, `category_ids` TEXT, `neighbourhood_ids` TEXT)");
        // The primary key id is declared seventh here. Its key position, not its column position,
        // is what the validation map records.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `owner` (`email` TEXT, `birthday` TEXT, `phone` TEXT, `phone_verified` INTEGER NOT NULL, `customer` TEXT, `viewed_beyond_tour` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `username` TEXT, `bio` TEXT, `level` INTEGER NOT NULL, `badges` TEXT NOT NULL, `website` TEXT, `avatar` TEXT NOT NULL, `cover_photo` TEXT NOT NULL, `location` TEXT NOT NULL, `gender` TEXT, `relationship_status` TEXT, `home_location` TEXT, `work_location` TEXT, `anniversary_date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `rank` INTEGER, `image` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `neighbourhood` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `header_image` TEXT, `priority` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `box` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `description` TEXT, `foods_count` INTEGER NOT NULL, `likes_count` INTEGER NOT NULL, `categoriesJson` TEXT)");
        // Unlike the other tables, marketing is keyed by a TEXT id with no AUTOINCREMENT, so rows
        // need a caller-chosen string key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `marketing` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `primary_cta` TEXT, `secondary_cta` TEXT, `content_url` TEXT, `display_image` TEXT, `thumbnail` TEXT, `popup_area` TEXT, `popup_image` TEXT, `start_at` TEXT, `end_at` TEXT, `consumed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table, which stores the schema identity hash. It is not listed in
        // dropAllTables or clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so re-running creation overwrites
        // the hash instead of adding a duplicate. The hash equals the first string passed to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e6bcbc6f66732d740eabfcef66a1a06')");
      }

      // Drops the ten entity tables so they can be recreated from scratch, then runs
      // onDestructiveMigration on each callback with the same connection.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // All ten tables are dropped before any entry of mCallbacks is notified.
        _db.execSQL("DROP TABLE IF EXISTS `mentionable`");
        _db.execSQL("DROP TABLE IF EXISTS `foodPost`");
        _db.execSQL("DROP TABLE IF EXISTS `cachedFeed`");
        _db.execSQL("DROP TABLE IF EXISTS `cachedNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `city`");
        _db.execSQL("DROP TABLE IF EXISTS `owner`");
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `neighbourhood`");
        _db.execSQL("DROP TABLE IF EXISTS `box`");
        _db.execSQL("DROP TABLE IF EXISTS `marketing`");
        // mCallbacks may be null, in which case no one is notified. The size is read once before the loop.
        if (VelreriaDatabase_Impl.this.mCallbacks != null) {
          int _size = VelreriaDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Callbacks are fetched by index in registration order, so a callback that drops the
            // schema sees the tables already gone.
            VelreriaDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only relays the event: table creation happens in createAllTables, and this loop hands each
      // registered callback the newly created connection.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (VelreriaDatabase_Impl.this.mCallbacks != null) {
          int _size = VelreriaDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            VelreriaDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, for new and existing files alike. It is the point where this object
      // starts using the connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The field mDatabase is set before internalInitInvalidationTracker() and the mCallbacks
        // run, so anything reading it during those calls sees this connection.
        VelreriaDatabase_Impl.this.mDatabase = _db;
        // Prepares change tracking on this connection for the ten table names given in
        // createInvalidationTracker. Observers of those tables rely on this having run.
        VelreriaDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (VelreriaDatabase_Impl.this.mCallbacks != null) {
          int _size = VelreriaDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            VelreriaDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before migration steps run, so that a migration changing tables
        // does not trip over leftover triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each table's expected schema with the one found in the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Example: mentionable expects id as INTEGER, not null, key position 1, and name and
        // avatarUrl as nullable TEXT with key position 0. These match the CREATE statement, where
        // id is NOT NULL and named in PRIMARY KEY.
        final HashMap<String, TableInfo.Column> _columnsMentionable = new HashMap<String, TableInfo.Column>(3);
        _columnsMentionable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMentionable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMentionable.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, 1));
        // Empty sets state that no foreign keys or indices are expected on this table. The same
        // holds for every table below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMentionable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMentionable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMentionable = new TableInfo("mentionable", _columnsMentionable, _foreignKeysMentionable, _indicesMentionable);
        // Reads the table's actual column, foreign key and index description from the open
        // database for comparison.
        final TableInfo _existingMentionable = TableInfo.read(_db, "mentionable");
        // The check stops at the first mismatch, so at most one table is reported per open even if
        // several differ.
        if (! _infoMentionable.equals(_existingMentionable)) {
          // The message names the table and the model class, followed by the expected and found
          // descriptions, so the exact column difference appears in the failure text.
          return new RoomOpenHelper.ValidationResult(false, "mentionable(com.velreria.app.models.Mentionable).\n"
                  + " Expected:\n" + _infoMentionable + "\n"
                  + " Found:\n" + _existingMentionable);
        }
        // The capacity of 11 matches the foodPost column count: id, key, timestamp, status,
        // imagePath, food, isImageUploaded, s3Key, isShareFacebook, isShareTwitter and
        // uploadPercentage.
        final HashMap<String, TableInfo.Column> _columnsFoodPost = new HashMap<String, TableInfo.Column>(11);
        _columnsFoodPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFoodPost.put("key", new TableInfo.Column("key", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, 1));
        _columnsFoodPost.put("food", new TableInfo.Column("food", "TEXT", false, 0, null, 1));
        _columnsFoodPost.put("isImageUploaded", new TableInfo.Column("isImageUploaded", "INTEGER", true, 0, null, 1));
        // s3Key is the only TEXT column in foodPost marked not null, matching its TEXT NOT NULL
        // declaration. imagePath and food stay nullable.
        _columnsFoodPost.put("s3Key", new TableInfo.Column("s3Key", "TEXT", true, 0, null, 1));
        _columnsFoodPost.put("isShareFacebook", new TableInfo.Column("isShareFacebook", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("isShareTwitter", new TableInfo.Column("isShareTwitter", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("uploadPercentage", new TableInfo.Column("uploadPercentage", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoodPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoodPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFoodPost = new TableInfo("foodPost", _columnsFoodPost, _foreignKeysFoodPost, _indicesFoodPost);
        final TableInfo _existingFoodPost = TableInfo.read(_db, "foodPost");
        if (! _infoFoodPost.equals(_existingFoodPost)) {
          return new RoomOpenHelper.ValidationResult(false, "foodPost(com.velreria.app.models.FoodPost).\n"
                  + " Expected:\n" + _infoFoodPost + "\n"
                  + " Found:\n" + _existingFoodPost);
        }
        // The two-column expectation here and for cachedNotification mirrors their identical
        // CREATE statements; id is key position 1 and json is not null.
        final HashMap<String, TableInfo.Column> _columnsCachedFeed = new HashMap<String, TableInfo.Column>(2);
        _columnsCachedFeed.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCachedFeed.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedFeed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedFeed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedFeed = new TableInfo("cachedFeed", _columnsCachedFeed, _foreignKeysCachedFeed, _indicesCachedFeed);
        final TableInfo _existingCachedFeed = TableInfo.read(_db, "cachedFeed");
        if (! _infoCachedFeed.equals(_existingCachedFeed)) {
          return new RoomOpenHelper.ValidationResult(false, "cachedFeed(com.velreria.app.models.CachedFeed).\n"
                  + " Expected:\n" + _infoCachedFeed + "\n"
                  + " Found:\n" + _existingCachedFeed);
        }
        final HashMap<String, TableInfo.Column> _columnsCachedNotification = new HashMap<String, TableInfo.Column>(2);
        _columnsCachedNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCachedNotification.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCachedNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCachedNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCachedNotification = new TableInfo("cachedNotification", _columnsCachedNotification, _foreignKeysCachedNotification, _indicesCachedNotification);
        final TableInfo _existingCachedNotification = TableInfo.read(_db, "cachedNotification");
        if (! _infoCachedNotification.equals(_existingCachedNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "cachedNotification(com.velreria.app.models.CachedNotification).\n"
                  + " Expected:\n" + _infoCachedNotification + "\n"
                  + " Found:\n" + _existingCachedNotification);
        }
        // city expects name and guide_web_path as not-null TEXT. Declaring either as nullable in
        // the table would fail this comparison.
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(5);
        _columnsCity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCity.put("guide_web_path", new TableInfo.Column("guide_web_path", "TEXT", true, 0, null, 1));
        _columnsCity.put("category_ids", new TableInfo.Column("category_ids", "TEXT", false, 0, null, 1));
        _columnsCity.put("neighbourhood_ids", new TableInfo.Column("neighbourhood_ids", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
        final TableInfo _existingCity = TableInfo.read(_db, "city");
        if (! _infoCity.equals(_existingCity)) {
          return new RoomOpenHelper.ValidationResult(false, "city(com.velreria.app.models.City).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        // Capacity 22 equals the owner column count. Because HashMap equality ignores insertion
        // order, the entries need not follow the CREATE order.
        final HashMap<String, TableInfo.Column> _columnsOwner = new HashMap<String, TableInfo.Column>(22);
        _columnsOwner.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsOwner.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, 1));
        _columnsOwner.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsOwner.put("phone_verified", new TableInfo.Column("phone_verified", "INTEGER", true, 0, null, 1));
        _columnsOwner.put("customer", new TableInfo.Column("customer", "TEXT", false, 0, null, 1));
        // viewed_beyond_tour is a nullable INTEGER, unlike phone_verified and level, which are not
        // null.
        _columnsOwner.put("viewed_beyond_tour", new TableInfo.Column("viewed_beyond_tour", "INTEGER", false, 0, null, 1));
        // Key position 1 marks id as the sole primary-key column even though it is declared
        // seventh in the table.
        _columnsOwner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsOwner.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, 1));
        _columnsOwner.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, 1));
        _columnsOwner.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsOwner.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, 1));
        _columnsOwner.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        _columnsOwner.put("badges", new TableInfo.Column("badges", "TEXT", true, 0, null, 1));
        _columnsOwner.put("website", new TableInfo.Column("website", "TEXT", false, 0, null, 1));
        _columnsOwner.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
        _columnsOwner.put("cover_photo", new TableInfo.Column("cover_photo", "TEXT", true, 0, null, 1));
        _columnsOwner.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsOwner.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsOwner.put("relationship_status", new TableInfo.Column("relationship_status", "TEXT", false, 0, null, 1));
        _columnsOwner.put("home_location", new TableInfo.Column("home_location", "TEXT", false, 0, null, 1));
        _columnsOwner.put("work_location", new TableInfo.Column("work_location", "TEXT", false, 0, null, 1));
        _columnsOwner.put("anniversary_date", new TableInfo.Column("anniversary_date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOwner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOwner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOwner = new TableInfo("owner", _columnsOwner, _foreignKeysOwner, _indicesOwner);
        final TableInfo _existingOwner = TableInfo.read(_db, "owner");
        if (! _infoOwner.equals(_existingOwner)) {
          return new RoomOpenHelper.ValidationResult(false, "owner(com.velreria.app.models.Owner).\n"
                  + " Expected:\n" + _infoOwner + "\n"
                  + " Found:\n" + _existingOwner);
        }
        // In category only id is not null; name, rank and image all accept nulls, as the CREATE
        // statement declares.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCategory.put("rank", new TableInfo.Column("rank", "INTEGER", false, 0, null, 1));
        _columnsCategory.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "category");
        if (! _infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "category(com.velreria.app.models.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // neighbourhood differs from category in that priority is a not-null INTEGER while
        // header_image is nullable.
        final HashMap<String, TableInfo.Column> _columnsNeighbourhood = new HashMap<String, TableInfo.Column>(4);
        _columnsNeighbourhood.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNeighbourhood.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsNeighbourhood.put("header_image", new TableInfo.Column("header_image", "TEXT", false, 0, null, 1));
        _columnsNeighbourhood.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNeighbourhood = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNeighbourhood = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNeighbourhood = new TableInfo("neighbourhood", _columnsNeighbourhood, _foreignKeysNeighbourhood, _indicesNeighbourhood);
        final TableInfo _existingNeighbourhood = TableInfo.read(_db, "neighbourhood");
        if (! _infoNeighbourhood.equals(_existingNeighbourhood)) {
          return new RoomOpenHelper.ValidationResult(false, "neighbourhood(com.velreria.app.models.Neighbourhood).\n"
                  + " Expected:\n" + _infoNeighbourhood + "\n"
                  + " Found:\n" + _existingNeighbourhood);
        }
        // Seven columns; foods_count and likes_count are not-null INTEGER, while description and
        // categoriesJson may be null.
        final HashMap<String, TableInfo.Column> _columnsBox = new HashMap<String, TableInfo.Column>(7);
        _columnsBox.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBox.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsBox.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsBox.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsBox.put("foods_count", new TableInfo.Column("foods_count", "INTEGER", true, 0, null, 1));
        _columnsBox.put("likes_count", new TableInfo.Column("likes_count", "INTEGER", true, 0, null, 1));
        _columnsBox.put("categoriesJson", new TableInfo.Column("categoriesJson", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBox = new TableInfo("box", _columnsBox, _foreignKeysBox, _indicesBox);
        final TableInfo _existingBox = TableInfo.read(_db, "box");
        if (! _infoBox.equals(_existingBox)) {
          return new RoomOpenHelper.ValidationResult(false, "box(com.velreria.app.models.Box).\n"
                  + " Expected:\n" + _infoBox + "\n"
                  + " Found:\n" + _existingBox);
        }
        final HashMap<String, TableInfo.Column> _columnsMarketing = new HashMap<String, TableInfo.Column>(13);
        // The only primary key here with type TEXT; not-null is true because the CREATE statement
        // declares id TEXT NOT NULL.
        _columnsMarketing.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMarketing.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("primary_cta", new TableInfo.Column("primary_cta", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("secondary_cta", new TableInfo.Column("secondary_cta", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("content_url", new TableInfo.Column("content_url", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("display_image", new TableInfo.Column("display_image", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("popup_area", new TableInfo.Column("popup_area", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("popup_image", new TableInfo.Column("popup_image", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("start_at", new TableInfo.Column("start_at", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("end_at", new TableInfo.Column("end_at", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("consumed", new TableInfo.Column("consumed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarketing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarketing = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarketing = new TableInfo("marketing", _columnsMarketing, _foreignKeysMarketing, _indicesMarketing);
        final TableInfo _existingMarketing = TableInfo.read(_db, "marketing");
        if (! _infoMarketing.equals(_existingMarketing)) {
          return new RoomOpenHelper.ValidationResult(false, "marketing(com.velreria.app.data.marketing.local.MarketingEntity).\n"
                  + " Expected:\n" + _infoMarketing + "\n"
                  + " Found:\n" + _existingMarketing);
        }
        // Reached only when all ten tables matched, so the helper accepts the schema with no
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Intentionally empty: no work is needed after a migration for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "0e6bcbc6f66732d740eabfcef66a1a06", "c898b2e121ae0444f1f7d4a1558a66c3");
    // The helper is built from fields of configuration together with the open callback above, and
    // is then created through configuration.sqliteOpenHelperFactory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory held in configuration decides which SQLite open-helper implementation backs this
    // database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: the schema declares no FTS shadow tables and no views, so nothing maps to other
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created tables exactly, because change notifications are tracked
    // only for tables named here.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mentionable","foodPost","cachedFeed","cachedNotification","city","owner","category","neighbourhood","box","marketing");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL, so calls from the main thread are rejected before any work
    // starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten DELETEs share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      // DELETE FROM keeps the table definitions. In AUTOINCREMENT tables SQLite keeps its sequence
      // record, so new ids continue past the highest one used before.
      _db.execSQL("DELETE FROM `mentionable`");
      _db.execSQL("DELETE FROM `foodPost`");
      _db.execSQL("DELETE FROM `cachedFeed`");
      _db.execSQL("DELETE FROM `cachedNotification`");
      _db.execSQL("DELETE FROM `city`");
      _db.execSQL("DELETE FROM `owner`");
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `neighbourhood`");
      _db.execSQL("DELETE FROM `box`");
      _db.execSQL("DELETE FROM `marketing`");
      // If any DELETE throws, setTransactionSuccessful() is skipped, but endTransaction() in the finally
      // block still runs.
      super.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful ran and rolls back otherwise.
      super.endTransaction();
      // Checkpoint the WAL, then vacuum unless still inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If this call was nested in a caller's
      // transaction, the file is left uncompacted rather than raising an error.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the first read skips the lock once the DAO exists, and the lock
   * makes threads that race on first use share a single instance.
   */
  @Override
  public MentionableDao mentionableDao() {
    if (mentionableDao != null) {
      return mentionableDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock, because another thread may have created the DAO between the
        // unlocked read and entering this block.
        if(mentionableDao == null) {
          // The DAO gets this database instance and runs its queries through it, so its lifetime
          // is tied to this object.
          mentionableDao = new MentionableDao_Impl(this);
        }
        return mentionableDao;
      }
    }
  }

  /**
   * Same lazy pattern as mentionableDao().
   */
  @Override
  public MarketingDao marketingDao() {
    if (marketingDao != null) {
      return marketingDao;
    } else {
      synchronized(this) {
        if(marketingDao == null) {
          marketingDao = new MarketingDao_Impl(this);
        }
        return marketingDao;
      }
    }
  }

  /**
   * Follows the same cache-then-lock steps; one CachedFeedDao_Impl exists per database instance.
   */
  @Override
  public CachedFeedDao cachedFeedDao() {
    if (cachedFeedDao != null) {
      return cachedFeedDao;
    } else {
      synchronized(this) {
        if(cachedFeedDao == null) {
          cachedFeedDao = new CachedFeedDao_Impl(this);
        }
        return cachedFeedDao;
      }
    }
  }

  /**
   * Same lazy creation; a second call returns the cached CachedNotificationDao_Impl without taking
   * the lock.
   */
  @Override
  public CachedNotificationDao cachedNotificationDao() {
    if (cachedNotificationDao != null) {
      return cachedNotificationDao;
    } else {
      synchronized(this) {
        if(cachedNotificationDao == null) {
          cachedNotificationDao = new CachedNotificationDao_Impl(this);
        }
        return cachedNotificationDao;
      }
    }
  }

  /**
   * Same lazy creation for OwnerDao_Impl.
   */
  @Override
  public OwnerDao ownerDao() {
    if (ownerDao != null) {
      return ownerDao;
    } else {
      synchronized(this) {
        if(ownerDao == null) {
          ownerDao = new OwnerDao_Impl(this);
        }
        return ownerDao;
      }
    }
  }

  /**
   * Same lazy creation for CategoryDao_Impl.
   */
  @Override
  public CategoryDao categoryDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new CategoryDao_Impl(this);
        }
        return categoryDao;
      }
    }
  }

  /**
   * Same lazy creation for CityDao_Impl.
   */
  @Override
  public CityDao cityDao() {
    if (cityDao != null) {
      return cityDao;
    } else {
      synchronized(this) {
        if(cityDao == null) {
          cityDao = new CityDao_Impl(this);
        }
        return cityDao;
      }
    }
  }

  /**
   * Same lazy creation for FoodPostDao_Impl.
   */
  @Override
  public FoodPostDao foodPostDao() {
    if (foodPostDao != null) {
      return foodPostDao;
    } else {
      synchronized(this) {
        if(foodPostDao == null) {
          foodPostDao = new FoodPostDao_Impl(this);
        }
        return foodPostDao;
      }
    }
  }

  /**
   * Same lazy creation for BoxDao_Impl.
   */
  @Override
  public BoxDao boxDao() {
    if (boxDao != null) {
      return boxDao;
    } else {
      synchronized(this) {
        if(boxDao == null) {
          boxDao = new BoxDao_Impl(this);
        }
        return boxDao;
      }
    }
  }

  /**
   * All ten accessors lock on this same object, so the first creation of one DAO briefly blocks
   * the first creation of any other. Calls after that avoid the lock.
   */
  @Override
  public NeighbourhoodDao neighbourhoodDao() {
    if (neighbourhoodDao != null) {
      return neighbourhoodDao;
    } else {
      synchronized(this) {
        if(neighbourhoodDao == null) {
          neighbourhoodDao = new NeighbourhoodDao_Impl(this);
        }
        return neighbourhoodDao;
      }
    }
  }
}
