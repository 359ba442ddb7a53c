/*
 * Writes a User into an Android Parcel and rebuilds it from one, with PaperParcel adapters for
 * strings, nested parcelables and lists. All twenty-one fields are passed to the User constructor
 * on read, so the argument order in createFromParcel must match the write order in writeToParcel
 * exactly. A Parcel has no field names, so a mismatch silently shifts every later value.
 */
package com.velreria.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreria.app.models.shared.ImageUrls;
import com.velreria.app.models.shared.Location;
import com.velreria.app.models.shared.UserCounts;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

// this is a part of paperparcel api not a trash !!!
final class PaperParcelUser {

  /**
   * Badges are parceled element by element with the Badge CREATOR, through this adapter and
   * BADGE_LIST_ADAPTER.
   */
  static final TypeAdapter<Badge> BADGE_PARCELABLE_ADAPTER =
          new ParcelableAdapter<Badge>(Badge.CREATOR);

  static final TypeAdapter<List<Badge>> BADGE_LIST_ADAPTER =
          new ListAdapter<Badge>(BADGE_PARCELABLE_ADAPTER);

  static final TypeAdapter<ImageUrls> IMAGE_URLS_PARCELABLE_ADAPTER =
          new ParcelableAdapter<ImageUrls>(ImageUrls.CREATOR);

  static final TypeAdapter<Location> LOCATION_PARCELABLE_ADAPTER =
          new ParcelableAdapter<Location>(Location.CREATOR);

  static final TypeAdapter<UserCounts> USER_COUNTS_PARCELABLE_ADAPTER =
          new ParcelableAdapter<UserCounts>(UserCounts.CREATOR);

  static final TypeAdapter<Food> FOOD_PARCELABLE_ADAPTER =
          new ParcelableAdapter<Food>(Food.CREATOR);

  /**
   * Used only through readNullable and writeNullable, which put a presence marker before the list.
   */
  static final TypeAdapter<List<Food>> FOOD_LIST_ADAPTER =
          new ListAdapter<Food>(FOOD_PARCELABLE_ADAPTER);


  static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
    @Override
    public User createFromParcel(Parcel source) {
      // Arguments in order: the id as a long, four strings, the level as an int, badges, website
      // and Instagram handle, avatar and cover image URLs, location, followed and following as
      // ints where only 1 means true, counts, the nullable foods, then five strings.
      User instance = new User(
              source.readLong(),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              source.readInt(),
              BADGE_LIST_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              IMAGE_URLS_PARCELABLE_ADAPTER.readFromParcel(source),
              IMAGE_URLS_PARCELABLE_ADAPTER.readFromParcel(source),
              LOCATION_PARCELABLE_ADAPTER.readFromParcel(source),
              source.readInt() == 1,
              source.readInt() == 1,
              USER_COUNTS_PARCELABLE_ADAPTER.readFromParcel(source),
              Utils.readNullable(source, FOOD_LIST_ADAPTER),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      return instance;
    }

    // Returns an array of the given size with null elements, as the Parcelable framework requires.
    @Override
    public User[] newArray(int size) {
      return new User[size];
    }
  };

  /**
   * Private because only the static members are used.
   */
  private PaperParcelUser() {
  }

  /**
   * The order here defines the layout of the parcel; for example, a parcel starts with the id as a
   * long, followed by the first name, last name, username and bio.
   */
  static void writeToParcel(User value, Parcel dest, int flags) {
    dest.writeLong(value.id());
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getFirstName(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getLastName(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getUsername(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getBio(), dest, flags);
    dest.writeInt(value.getLevel());
    BADGE_LIST_ADAPTER.writeToParcel(value.getBadges(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getWebsite(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getInstagramHandle(), dest, flags);
    IMAGE_URLS_PARCELABLE_ADAPTER.writeToParcel(value.getAvatarImageUrls(), dest, flags);
    IMAGE_URLS_PARCELABLE_ADAPTER.writeToParcel(value.getCoverPhotoImageUrls(), dest, flags);
    LOCATION_PARCELABLE_ADAPTER.writeToParcel(value.getLocation(), dest, flags);
    // Booleans are stored as 1 or 0 and read back by comparing with 1.
    dest.writeInt(value.isFollowed() ? 1 : 0);
    dest.writeInt(value.isFollowing() ? 1 : 0);
    USER_COUNTS_PARCELABLE_ADAPTER.writeToParcel(value.getUserCounts(), dest, flags);
    // This nullable wrapper must pair with readNullable in createFromParcel, or the presence
    // marker would be read as list data.
    Utils.writeNullable(value.getFoods(), dest, flags, FOOD_LIST_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getGender(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getRelationshipStatus(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getHomeLocation(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getWorkLocation(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getAnniversaryDate(), dest, flags);
  }
}
