package com.velreria.app.data;

import androidx.room.l_2;
import androidx.room.t.f_2;

import com.velreria.app.data.dao.CachedFeedDao;
import com.velreria.app.data.dao.CachedFeedDao2;
import com.velreria.app.data.dao.CachedFeedDao_Impl;
import com.velreria.app.data.dao.CachedNotificationDao;
import com.velreria.app.data.dao.CachedNotificationDao2;
import com.velreria.app.data.dao.CachedNotificationDao_Impl;
import com.velreria.app.data.dao.CategoryDao;
import com.velreria.app.data.dao.CategoryDao2;
import com.velreria.app.data.dao.CategoryDao_Impl;
import com.velreria.app.data.dao.CityDao_Impl;
import com.velreria.app.data.dao.CityRepository;
import com.velreria.app.data.dao.BoxDao_Impl;
import com.velreria.app.data.dao.FoodPostDao;
import com.velreria.app.data.dao.FoodPostDao_Impl;
import com.velreria.app.data.dao.MentionableDao_Impl;
import com.velreria.app.data.dao.NeighbourhoodDao_Impl;
import com.velreria.app.data.dao.OwnerDao;
import com.velreria.app.data.dao.OwnerDao_Impl;
import com.velreria.app.data.marketing.local.MarketingDao;
import com.velreria.app.data.marketing.local.MarketingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database with ten tables. Each DAO getter below creates its object once and then returns
 * that same object for the life of this database instance.
 */
public final class VelreriaDatabase_Impl extends VelreriaDatabase {
  /**
   * Volatile, so a DAO written under the lock is fully visible to threads that read the field
   * without taking the lock in the getters below.
   */
  private volatile FoodPostDao mentionableDao;

  private volatile MarketingDao marketingDao;

  private volatile CachedFeedDao2 cachedFeedDao;

  private volatile CachedNotificationDao2 cachedNotificationDao;

  private volatile OwnerDao ownerDao;

  private volatile CategoryDao categoryDao;

  private volatile CachedFeedDao cityDao;

  private volatile CachedNotificationDao foodPostDao;

  private volatile CategoryDao2 boxDao;

  private volatile CityRepository neighbourhoodDao;

  @Override
  protected b.r.a.c_2 g(androidx.room.a_2 configuration) {
    final l_2 _openCallback = new l_2(configuration, new l_2.a_2(22) {
      @Override
      public void a(b.r.a.b_2 _db) {
        // Unlike the other integer-keyed tables, this id has no AUTOINCREMENT. SQLite may
        // therefore reuse ids of deleted rows here, and a second row with an existing id breaks
        // the primary key.
        _db.H("CREATE TABLE IF NOT EXISTS `mentionable` (`id` INTEGER NOT NULL, `name` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`id`))");
        // Each CREATE statement must agree column for column with the expected schema built in
        // g(). If the two differ, a freshly created database would fail that check.
        _db.H("CREATE TABLE IF NOT EXISTS `foodPost` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `imagePath` TEXT, `food` TEXT, `isImageUploaded` INTEGER NOT NULL, `s3Key` TEXT NOT NULL, `isShareFacebook` INTEGER NOT NULL, `isShareTwitter` INTEGER NOT NULL, `uploadPercentage` INTEGER NOT NULL)");
        _db.H("CREATE TABLE IF NOT EXISTS `cachedFeed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT NOT NULL)");
        _db.H("CREATE TABLE IF NOT EXISTS `cachedNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT NOT NULL)");
        _db.H("CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `guide_web_path` TEXT NOT NULL, `category_ids` TEXT, `neighbourhood_ids` TEXT)");
        _db.H("CREATE TABLE IF NOT EXISTS `owner` (`email` TEXT, `birthday` TEXT, `phone` TEXT, `phone_verified` INTEGER NOT NULL, `customer` TEXT, `viewed_beyond_tour` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `username` TEXT, `bio` TEXT, `level` INTEGER NOT NULL, `badges` TEXT NOT NULL, `website` TEXT, `avatar` TEXT NOT NULL, `cover_photo` TEXT NOT NULL, `location` TEXT NOT NULL, `gender` TEXT, `relationship_status` TEXT, `home_location` TEXT, `work_location` TEXT, `anniversary_date` TEXT)");
        _db.H("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `rank` INTEGER, `image` TEXT)");
        _db.H("CREATE TABLE IF NOT EXISTS `neighbourhood` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `header_image` TEXT, `priority` INTEGER NOT NULL)");
        _db.H("CREATE TABLE IF NOT EXISTS `box` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `description` TEXT, `foods_count` INTEGER NOT NULL, `likes_count` INTEGER NOT NULL, `categoriesJson` TEXT)");
        // The key is TEXT here, so marketing rows are identified by a string id. Inserting two
        // rows with the same id conflicts on the primary key.
        _db.H("CREATE TABLE IF NOT EXISTS `marketing` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `primary_cta` TEXT, `secondary_cta` TEXT, `content_url` TEXT, `display_image` TEXT, `thumbnail` TEXT, `popup_area` TEXT, `popup_image` TEXT, `start_at` TEXT, `end_at` TEXT, `consumed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.H("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash literal is identical to the first string passed after the callback, at the end
        // of this anonymous class.
        _db.H("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e6bcbc6f66732d740eabfcef66a1a06')");
      }

      @Override
      public void b(b.r.a.b_2 _db) {
        // All ten tables are dropped before any entry of h is notified.
        _db.H("DROP TABLE IF EXISTS `mentionable`");
        _db.H("DROP TABLE IF EXISTS `foodPost`");
        _db.H("DROP TABLE IF EXISTS `cachedFeed`");
        _db.H("DROP TABLE IF EXISTS `cachedNotification`");
        _db.H("DROP TABLE IF EXISTS `city`");
        _db.H("DROP TABLE IF EXISTS `owner`");
        _db.H("DROP TABLE IF EXISTS `category`");
        _db.H("DROP TABLE IF EXISTS `neighbourhood`");
        _db.H("DROP TABLE IF EXISTS `box`");
        _db.H("DROP TABLE IF EXISTS `marketing`");
        // h may be null, in which case no one is notified. The size is read once before the loop.
        if (VelreriaDatabase_Impl.this.h != null) {
          int _size = VelreriaDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            VelreriaDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b.r.a.b_2 _db) {
        if (VelreriaDatabase_Impl.this.h != null) {
          int _size = VelreriaDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            VelreriaDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.r.a.b_2 _db) {
        // The field a is set before p() and the h callbacks run, so anything reading it during
        // those calls sees this connection.
        VelreriaDatabase_Impl.this.a = _db;
        VelreriaDatabase_Impl.this.p(_db);
        if (VelreriaDatabase_Impl.this.h != null) {
          int _size = VelreriaDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            VelreriaDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void f(b.r.a.b_2 _db) {
        androidx.room.t.c_2.a(_db);
      }

      // Compares each table's expected schema with the one found in the database.
      @Override
      protected l_2.b_2 g(b.r.a.b_2 _db) {
        // The map's initial capacity equals the column count, 3. In each entry the boolean follows
        // NOT NULL, and the next int is 1 only for the primary key column. For example, `s3Key
        // TEXT NOT NULL` below becomes ("s3Key", "TEXT", true, 0, null, 1).
        final HashMap<String, f_2.a_2> _columnsMentionable = new HashMap<String, f_2.a_2>(3);
        _columnsMentionable.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMentionable.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsMentionable.put("avatarUrl", new f_2.a_2("avatarUrl", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are expected, so the sets for the found table must also be
        // empty for equals() to hold.
        final HashSet<f_2.b_2> _foreignKeysMentionable = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesMentionable = new HashSet<f_2.d_2>(0);
        final f_2 _infoMentionable = new f_2("mentionable", _columnsMentionable, _foreignKeysMentionable, _indicesMentionable);
        final f_2 _existingMentionable = f_2.a(_db, "mentionable");
        if (! _infoMentionable.equals(_existingMentionable)) {
          // The check stops at the first table that differs, so tables after it are not compared.
          // The message names the table and its model class, followed by both schemas.
          return new l_2.b_2(false, "mentionable(com.velreria.app.models.Mentionable).\n"
                  + " Expected:\n" + _infoMentionable + "\n"
                  + " Found:\n" + _existingMentionable);
        }
        // The capacity of 11 matches the eleven columns of foodPost.
        final HashMap<String, f_2.a_2> _columnsFoodPost = new HashMap<String, f_2.a_2>(11);
        _columnsFoodPost.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsFoodPost.put("key", new f_2.a_2("key", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("timestamp", new f_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("status", new f_2.a_2("status", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("imagePath", new f_2.a_2("imagePath", "TEXT", false, 0, null, 1));
        _columnsFoodPost.put("food", new f_2.a_2("food", "TEXT", false, 0, null, 1));
        _columnsFoodPost.put("isImageUploaded", new f_2.a_2("isImageUploaded", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("s3Key", new f_2.a_2("s3Key", "TEXT", true, 0, null, 1));
        _columnsFoodPost.put("isShareFacebook", new f_2.a_2("isShareFacebook", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("isShareTwitter", new f_2.a_2("isShareTwitter", "INTEGER", true, 0, null, 1));
        _columnsFoodPost.put("uploadPercentage", new f_2.a_2("uploadPercentage", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysFoodPost = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesFoodPost = new HashSet<f_2.d_2>(0);
        final f_2 _infoFoodPost = new f_2("foodPost", _columnsFoodPost, _foreignKeysFoodPost, _indicesFoodPost);
        final f_2 _existingFoodPost = f_2.a(_db, "foodPost");
        if (! _infoFoodPost.equals(_existingFoodPost)) {
          return new l_2.b_2(false, "foodPost(com.velreria.app.models.FoodPost).\n"
                  + " Expected:\n" + _infoFoodPost + "\n"
                  + " Found:\n" + _existingFoodPost);
        }
        final HashMap<String, f_2.a_2> _columnsCachedFeed = new HashMap<String, f_2.a_2>(2);
        _columnsCachedFeed.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCachedFeed.put("json", new f_2.a_2("json", "TEXT", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysCachedFeed = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesCachedFeed = new HashSet<f_2.d_2>(0);
        final f_2 _infoCachedFeed = new f_2("cachedFeed", _columnsCachedFeed, _foreignKeysCachedFeed, _indicesCachedFeed);
        final f_2 _existingCachedFeed = f_2.a(_db, "cachedFeed");
        if (! _infoCachedFeed.equals(_existingCachedFeed)) {
          return new l_2.b_2(false, "cachedFeed(com.velreria.app.models.CachedFeed).\n"
                  + " Expected:\n" + _infoCachedFeed + "\n"
                  + " Found:\n" + _existingCachedFeed);
        }
        final HashMap<String, f_2.a_2> _columnsCachedNotification = new HashMap<String, f_2.a_2>(2);
        _columnsCachedNotification.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCachedNotification.put("json", new f_2.a_2("json", "TEXT", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysCachedNotification = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesCachedNotification = new HashSet<f_2.d_2>(0);
        final f_2 _infoCachedNotification = new f_2("cachedNotification", _columnsCachedNotification, _foreignKeysCachedNotification, _indicesCachedNotification);
        final f_2 _existingCachedNotification = f_2.a(_db, "cachedNotification");
        if (! _infoCachedNotification.equals(_existingCachedNotification)) {
          return new l_2.b_2(false, "cachedNotification(com.velreria.app.models.CachedNotification).\n"
                  + " Expected:\n" + _infoCachedNotification + "\n"
                  + " Found:\n" + _existingCachedNotification);
        }
        final HashMap<String, f_2.a_2> _columnsCity = new HashMap<String, f_2.a_2>(5);
        _columnsCity.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCity.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsCity.put("guide_web_path", new f_2.a_2("guide_web_path", "TEXT", true, 0, null, 1));
        _columnsCity.put("category_ids", new f_2.a_2("category_ids", "TEXT", false, 0, null, 1));
        _columnsCity.put("neighbourhood_ids", new f_2.a_2("neighbourhood_ids", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysCity = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesCity = new HashSet<f_2.d_2>(0);
        final f_2 _infoCity = new f_2("city", _columnsCity, _foreignKeysCity, _indicesCity);
        final f_2 _existingCity = f_2.a(_db, "city");
        if (! _infoCity.equals(_existingCity)) {
          return new l_2.b_2(false, "city(com.velreria.app.models.City).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        // In the CREATE statement, id is the seventh column. Order does not matter here because
        // columns are looked up by name in a HashMap.
        final HashMap<String, f_2.a_2> _columnsOwner = new HashMap<String, f_2.a_2>(22);
        _columnsOwner.put("email", new f_2.a_2("email", "TEXT", false, 0, null, 1));
        _columnsOwner.put("birthday", new f_2.a_2("birthday", "TEXT", false, 0, null, 1));
        _columnsOwner.put("phone", new f_2.a_2("phone", "TEXT", false, 0, null, 1));
        _columnsOwner.put("phone_verified", new f_2.a_2("phone_verified", "INTEGER", true, 0, null, 1));
        _columnsOwner.put("customer", new f_2.a_2("customer", "TEXT", false, 0, null, 1));
        // This is the only nullable INTEGER column in owner, so the boolean is false even though
        // the type is INTEGER.
        _columnsOwner.put("viewed_beyond_tour", new f_2.a_2("viewed_beyond_tour", "INTEGER", false, 0, null, 1));
        _columnsOwner.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsOwner.put("first_name", new f_2.a_2("first_name", "TEXT", true, 0, null, 1));
        _columnsOwner.put("last_name", new f_2.a_2("last_name", "TEXT", true, 0, null, 1));
        _columnsOwner.put("username", new f_2.a_2("username", "TEXT", false, 0, null, 1));
        _columnsOwner.put("bio", new f_2.a_2("bio", "TEXT", false, 0, null, 1));
        _columnsOwner.put("level", new f_2.a_2("level", "INTEGER", true, 0, null, 1));
        _columnsOwner.put("badges", new f_2.a_2("badges", "TEXT", true, 0, null, 1));
        _columnsOwner.put("website", new f_2.a_2("website", "TEXT", false, 0, null, 1));
        _columnsOwner.put("avatar", new f_2.a_2("avatar", "TEXT", true, 0, null, 1));
        _columnsOwner.put("cover_photo", new f_2.a_2("cover_photo", "TEXT", true, 0, null, 1));
        _columnsOwner.put("location", new f_2.a_2("location", "TEXT", true, 0, null, 1));
        _columnsOwner.put("gender", new f_2.a_2("gender", "TEXT", false, 0, null, 1));
        _columnsOwner.put("relationship_status", new f_2.a_2("relationship_status", "TEXT", false, 0, null, 1));
        _columnsOwner.put("home_location", new f_2.a_2("home_location", "TEXT", false, 0, null, 1));
        _columnsOwner.put("work_location", new f_2.a_2("work_location", "TEXT", false, 0, null, 1));
        _columnsOwner.put("anniversary_date", new f_2.a_2("anniversary_date", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysOwner = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesOwner = new HashSet<f_2.d_2>(0);
        final f_2 _infoOwner = new f_2("owner", _columnsOwner, _foreignKeysOwner, _indicesOwner);
        final f_2 _existingOwner = f_2.a(_db, "owner");
        if (! _infoOwner.equals(_existingOwner)) {
          return new l_2.b_2(false, "owner(com.velreria.app.models.Owner).\n"
                  + " Expected:\n" + _infoOwner + "\n"
                  + " Found:\n" + _existingOwner);
        }
        final HashMap<String, f_2.a_2> _columnsCategory = new HashMap<String, f_2.a_2>(4);
        _columnsCategory.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCategory.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsCategory.put("rank", new f_2.a_2("rank", "INTEGER", false, 0, null, 1));
        _columnsCategory.put("image", new f_2.a_2("image", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysCategory = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesCategory = new HashSet<f_2.d_2>(0);
        final f_2 _infoCategory = new f_2("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final f_2 _existingCategory = f_2.a(_db, "category");
        if (! _infoCategory.equals(_existingCategory)) {
          return new l_2.b_2(false, "category(com.velreria.app.models.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, f_2.a_2> _columnsNeighbourhood = new HashMap<String, f_2.a_2>(4);
        _columnsNeighbourhood.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsNeighbourhood.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsNeighbourhood.put("header_image", new f_2.a_2("header_image", "TEXT", false, 0, null, 1));
        _columnsNeighbourhood.put("priority", new f_2.a_2("priority", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysNeighbourhood = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesNeighbourhood = new HashSet<f_2.d_2>(0);
        final f_2 _infoNeighbourhood = new f_2("neighbourhood", _columnsNeighbourhood, _foreignKeysNeighbourhood, _indicesNeighbourhood);
        final f_2 _existingNeighbourhood = f_2.a(_db, "neighbourhood");
        if (! _infoNeighbourhood.equals(_existingNeighbourhood)) {
          return new l_2.b_2(false, "neighbourhood(com.velreria.app.models.Neighbourhood).\n"
                  + " Expected:\n" + _infoNeighbourhood + "\n"
                  + " Found:\n" + _existingNeighbourhood);
        }
        final HashMap<String, f_2.a_2> _columnsBox = new HashMap<String, f_2.a_2>(7);
        _columnsBox.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsBox.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsBox.put("url", new f_2.a_2("url", "TEXT", true, 0, null, 1));
        _columnsBox.put("description", new f_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsBox.put("foods_count", new f_2.a_2("foods_count", "INTEGER", true, 0, null, 1));
        _columnsBox.put("likes_count", new f_2.a_2("likes_count", "INTEGER", true, 0, null, 1));
        _columnsBox.put("categoriesJson", new f_2.a_2("categoriesJson", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysBox = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesBox = new HashSet<f_2.d_2>(0);
        final f_2 _infoBox = new f_2("box", _columnsBox, _foreignKeysBox, _indicesBox);
        final f_2 _existingBox = f_2.a(_db, "box");
        if (! _infoBox.equals(_existingBox)) {
          return new l_2.b_2(false, "box(com.velreria.app.models.Box).\n"
                  + " Expected:\n" + _infoBox + "\n"
                  + " Found:\n" + _existingBox);
        }
        final HashMap<String, f_2.a_2> _columnsMarketing = new HashMap<String, f_2.a_2>(13);
        // The primary key flag of 1 sits on a TEXT column, matching PRIMARY KEY(`id`) in the
        // CREATE statement.
        _columnsMarketing.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsMarketing.put("title", new f_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("description", new f_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("primary_cta", new f_2.a_2("primary_cta", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("secondary_cta", new f_2.a_2("secondary_cta", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("content_url", new f_2.a_2("content_url", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("display_image", new f_2.a_2("display_image", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("thumbnail", new f_2.a_2("thumbnail", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("popup_area", new f_2.a_2("popup_area", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("popup_image", new f_2.a_2("popup_image", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("start_at", new f_2.a_2("start_at", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("end_at", new f_2.a_2("end_at", "TEXT", false, 0, null, 1));
        _columnsMarketing.put("consumed", new f_2.a_2("consumed", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysMarketing = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesMarketing = new HashSet<f_2.d_2>(0);
        final f_2 _infoMarketing = new f_2("marketing", _columnsMarketing, _foreignKeysMarketing, _indicesMarketing);
        final f_2 _existingMarketing = f_2.a(_db, "marketing");
        if (! _infoMarketing.equals(_existingMarketing)) {
          return new l_2.b_2(false, "marketing(com.velreria.app.data.marketing.local.MarketingEntity).\n"
                  + " Expected:\n" + _infoMarketing + "\n"
                  + " Found:\n" + _existingMarketing);
        }
        // Reached only when all ten tables matched.
        return new l_2.b_2(true, null);
      }

      // Intentionally empty.
      @Override
      public void e(b.r.a.b_2 _db) {
      }
    }, "0e6bcbc6f66732d740eabfcef66a1a06", "c898b2e121ae0444f1f7d4a1558a66c3");
    // The helper is built from fields of configuration together with the open callback above, and
    // is then created through configuration.a.
    final b.r.a.c_2.b_2 _sqliteConfig = b.r.a.c_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final b.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.g_2 f() {
    // No shadow tables or views are registered. The table names are the same ten as in the CREATE
    // statements, in the same order.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.g_2(this, _shadowTablesMap, _viewTables, "mentionable","foodPost","cachedFeed","cachedNotification","city","owner","category","neighbourhood","box","marketing");
  }

  /**
   * Removes every row from all ten tables but keeps the tables themselves.
   */
  @Override
  public void d() {
    super.a();
    final b.r.a.b_2 _db = super.k().b();
    try {
      super.c();
      // A DELETE without WHERE leaves SQLite's AUTOINCREMENT counters in place. After clearing,
      // new foodPost ids continue above the previous maximum, while mentionable, which has no
      // AUTOINCREMENT, can start again at 1.
      _db.H("DELETE FROM `mentionable`");
      _db.H("DELETE FROM `foodPost`");
      _db.H("DELETE FROM `cachedFeed`");
      _db.H("DELETE FROM `cachedNotification`");
      _db.H("DELETE FROM `city`");
      _db.H("DELETE FROM `owner`");
      _db.H("DELETE FROM `category`");
      _db.H("DELETE FROM `neighbourhood`");
      _db.H("DELETE FROM `box`");
      _db.H("DELETE FROM `marketing`");
      // If any DELETE throws, u() is skipped, but h() in the finally block still runs.
      super.u();
    } finally {
      super.h();
      // Checkpoint the WAL, then vacuum unless still inside a transaction.
      _db.o1("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM while a transaction is open.
      if (!_db.s0()) {
        _db.H("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unsynchronized read covers the common case, and the second check
   * under the lock stops two threads from each creating a DAO. This one is cached in
   * mentionableDao and created as MentionableDao_Impl.
   */
  @Override
  public FoodPostDao getFoodPostDao() {
    if (mentionableDao != null) {
      return mentionableDao;
    } else {
      synchronized(this) {
        if(mentionableDao == null) {
          mentionableDao = new MentionableDao_Impl(this);
        }
        return mentionableDao;
      }
    }
  }

  /**
   * Same lazy pattern as getFoodPostDao.
   */
  @Override
  public MarketingDao getMarketingDao() {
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
   * Same lazy pattern. This one is cached in cachedFeedDao and created as CachedFeedDao_Impl.
   */
  @Override
  public CachedFeedDao2 getCachedFeedDao2() {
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

  @Override
  public CachedNotificationDao2 getCachedNotificationDao2() {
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

  @Override
  public OwnerDao getOwnerDao() {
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

  @Override
  public CategoryDao getCategoryDao() {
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
   * Same lazy pattern. This one is cached in cityDao and created as CityDao_Impl.
   */
  @Override
  public CachedFeedDao getCachedFeedDao() {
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
   * Same lazy pattern. This one is cached in foodPostDao and created as FoodPostDao_Impl.
   */
  @Override
  public CachedNotificationDao getCachedNotificationDao() {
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
   * Same lazy pattern. This one is cached in boxDao and created as BoxDao_Impl.
   */
  @Override
  public CategoryDao2 getCategoryDao2() {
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
   * Same lazy pattern. This one is cached in neighbourhoodDao and created as
   * NeighbourhoodDao_Impl.
   */
  @Override
  public CityRepository getCityRepository() {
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
