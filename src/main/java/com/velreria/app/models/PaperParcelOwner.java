/*
 * Writes an Owner into an Android Parcel and rebuilds it from one, using PaperParcel type adapters
 * for strings, nullable longs and booleans, nested parcelables and lists. writeToParcel and
 * CREATOR.createFromParcel must touch the same fields in the same order, because a Parcel carries
 * values by position only. On read, fifteen values feed the Owner constructor and the rest are
 * applied through setters. From id onward, the order is the same as in
 * PaperParcelUser.writeToParcel. The adapters are built once as static fields and shared by both
 * directions.
 */
package com.velreria.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreria.app.models.shared.ImageUrls;
import com.velreria.app.models.shared.Instagram;
import com.velreria.app.models.shared.Location;
import com.velreria.app.models.shared.UserCounts;

import java.util.List;

import paperparcel.TypeAdapter;
import paperparcel.internal.ListAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

// this is a part of paperparcel api not a trash !!!
final class PaperParcelOwner {

  /**
   * Each ParcelableAdapter wraps a type's CREATOR, so nested objects are read and written in that
   * type's own parcel format.
   */
  static final TypeAdapter<Instagram> INSTAGRAM_PARCELABLE_ADAPTER =
      new ParcelableAdapter<Instagram>(Instagram.CREATOR);

  static final TypeAdapter<Customer> CUSTOMER_PARCELABLE_ADAPTER =
      new ParcelableAdapter<Customer>(Customer.CREATOR);

  static final TypeAdapter<Badge> BADGE_PARCELABLE_ADAPTER =
          new ParcelableAdapter<Badge>(Badge.CREATOR);

  /**
   * Reads and writes a list of badges element by element through BADGE_PARCELABLE_ADAPTER.
   */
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
   * FOOD_LIST_ADAPTER is used only through Utils.readNullable and writeNullable, so a null food
   * list comes back as null.
   */
  static final TypeAdapter<List<Food>> FOOD_LIST_ADAPTER =
          new ListAdapter<Food>(FOOD_PARCELABLE_ADAPTER);

  static final Parcelable.Creator<Owner> CREATOR = new Parcelable.Creator<Owner>() {
    @Override
    public Owner createFromParcel(Parcel source) {

      // Arguments are read in the exact order in which writeToParcel writes getEmail through
      // getCreatedAt, and swapping any two reads shifts every later value. Plain booleans travel
      // as ints, and only 1 reads back as true.
      Owner instance = new Owner(
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              source.readInt() == 1,
              Utils.readNullable(source, StaticAdapters.LONG_ADAPTER),
              Utils.readNullable(source, StaticAdapters.LONG_ADAPTER),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source),
              source.readInt() == 1,
              INSTAGRAM_PARCELABLE_ADAPTER.readFromParcel(source),
              CUSTOMER_PARCELABLE_ADAPTER.readFromParcel(source),
              Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER),
              Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER),
              Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER),
              Utils.readNullable(source, StaticAdapters.BOOLEAN_ADAPTER),
              StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      // The setters continue with the id that was written right after createdAt; the id is written
      // through id() but restored with setId.
      instance.setId(source.readLong());
      instance.setFirstName(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      instance.setLastName(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      instance.setUsername(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      instance.setBio(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      // Level is a primitive int written with writeInt, so no presence marker comes before it,
      // unlike the nullable Long ids.
      instance.setLevel(source.readInt());
      instance.setBadges(BADGE_LIST_ADAPTER.readFromParcel(source));
      instance.setWebsite(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      instance.setInstagramHandle(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      instance.setAvatarImageUrls(IMAGE_URLS_PARCELABLE_ADAPTER.readFromParcel(source));
      instance.setCoverPhotoImageUrls(IMAGE_URLS_PARCELABLE_ADAPTER.readFromParcel(source));
      instance.setLocation(LOCATION_PARCELABLE_ADAPTER.readFromParcel(source));
      // Followed, then following, each read as an int where only 1 means true; this order must
      // match the two writeInt calls.
      instance.setFollowed(source.readInt() == 1);
      instance.setFollowing(source.readInt() == 1);
      instance.setUserCounts(USER_COUNTS_PARCELABLE_ADAPTER.readFromParcel(source));
      // Foods carry a presence marker from writeNullable, so readNullable must be used here rather
      // than FOOD_LIST_ADAPTER directly.
      instance.setFoods(Utils.readNullable(source, FOOD_LIST_ADAPTER));
      instance.setGender(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      instance.setRelationshipStatus(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      instance.setHomeLocation(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      instance.setWorkLocation(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      instance.setAnniversaryDate(StaticAdapters.STRING_ADAPTER.readFromParcel(source));
      return instance;
    }

    // Returns an array of the requested size with every element null, as the Parcelable framework
    // expects for typed arrays.
    @Override
    public Owner[] newArray(int size) {
      return new Owner[size];
    }
  };

  /**
   * Private so the class is used only through its static members.
   */
  private PaperParcelOwner() {
  }

  /**
   * The flags argument is passed unchanged to every adapter. The order here is the layout of the
   * parcel; for example, a parcel begins with the email, birthday and phone strings, then a 1 or 0
   * for phone verification.
   */
  static void writeToParcel(Owner value, Parcel dest, int flags) {
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getEmail(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getBirthday(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getPhone(), dest, flags);
    dest.writeInt(value.getPhoneVerified() ? 1 : 0);
    // These two ids are Long values that may be null, so writeNullable puts a presence marker
    // before each value.
    Utils.writeNullable(value.getInstagramBoxId(), dest, flags, StaticAdapters.LONG_ADAPTER);
    Utils.writeNullable(value.getDefaultBoxId(), dest, flags, StaticAdapters.LONG_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getAuthToken(), dest, flags);
    dest.writeInt(value.isCoverUnlocked() ? 1 : 0);
    INSTAGRAM_PARCELABLE_ADAPTER.writeToParcel(value.getInstagram(), dest, flags);
    CUSTOMER_PARCELABLE_ADAPTER.writeToParcel(value.getCustomer(), dest, flags);
    // Four nullable Boolean flags, each with its own presence marker, written in the order in
    // which the constructor reads them back.
    Utils.writeNullable(value.getViewedBeyondTour(), dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    Utils.writeNullable(value.getEnableRewardsShop(), dest, flags, StaticAdapters.BOOLEAN_ADAPTER);

    Utils.writeNullable(value.getShowLevelUp(), dest, flags, StaticAdapters.BOOLEAN_ADAPTER);

    Utils.writeNullable(value.getShowUserBadgePopup(), dest, flags, StaticAdapters.BOOLEAN_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getCreatedAt(), dest, flags);
    // From here on, the fields and their order are the same as those PaperParcelUser.writeToParcel
    // writes for a User.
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
    dest.writeInt(value.isFollowed() ? 1 : 0);
    dest.writeInt(value.isFollowing() ? 1 : 0);
    USER_COUNTS_PARCELABLE_ADAPTER.writeToParcel(value.getUserCounts(), dest, flags);
    // Foods is the only list written through writeNullable; badges go straight through
    // BADGE_LIST_ADAPTER.
    Utils.writeNullable(value.getFoods(), dest, flags, FOOD_LIST_ADAPTER);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getGender(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getRelationshipStatus(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getHomeLocation(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getWorkLocation(), dest, flags);
    StaticAdapters.STRING_ADAPTER.writeToParcel(value.getAnniversaryDate(), dest, flags);
  }
}
