/*
 * Holds one venue as parsed from JSON by Moshi, with field names mapped through @Json, and passes
 * it between Android components as a Parcelable. The parcel carries only id, name, url, avatar,
 * location, wishlist flag, open-now flag, bio, phone, website, opening-hours text and beyond data,
 * so every other field is null or default after unparcelling. copyData merges a newer copy of the
 * same venue into this instance. Hour and getTodayHour map weekday names onto Calendar.DAY_OF_WEEK
 * through the shared DAYS table, and distance stays at INVALID_DISTANCE until
 * setDistance(Location) computes it.
 */
package com.velreria.app.models;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.velreria.app.dagger2.networking.Counts;
import com.velreria.app.data.AppConfig;
import com.velreria.app.helpers.openinghours.OpeningHourHelper;
import com.velreria.app.models.home.HomeSimpleLayoutItem;
import com.velreria.app.models.shared.VenueConditions;
import com.velreria.app.models.shared.VenueCounts;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.moshi.Json;

import java.util.Calendar;
import java.util.List;

public class Venue implements Promotion.Promotable, Parcelable, Synchronizable, HomeSimpleLayoutItem {
    /**
     * Marks a distance that has not been computed; setDistance(Location) writes the equal value
     * -1.0f when it cannot measure.
     */
    public static final int INVALID_DISTANCE = -1;
    /**
     * Index order matches Calendar.DAY_OF_WEEK minus one, since SUNDAY is 1 in Calendar; so Sunday
     * maps to 0 and Saturday to 6.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    /**
     * Opening hours for one weekday; day is matched case-insensitively against DAYS, so "monday"
     * and "Monday" resolve to the same index.
     */
    public static class Hour {
        @Json(name = "day")
        public final String day;
        @Json(name = "hours")
        public final List<String> hours;
        @Json(name = "off_peak")
        public final Boolean offPeak;

        /**
         * Leaves every field null; getTodayHour returns such an empty Hour when no entry matches
         * today.
         */
        public Hour() {
            this.day = null;
            this.hours = null;
            this.offPeak = null;
        }

        /**
         * Returns 0 for Sunday through 6 for Saturday, or -1 when day is null or not one of the
         * DAYS names, because equalsIgnoreCase(null) is false.
         */
        public int getDayIndex() {
            for (int i = 0; i < DAYS.length; i++) {
                if (DAYS[i].equalsIgnoreCase(this.day)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Counts days forward from today to this entry's weekday, wrapping past Saturday, giving 0
         * to 6 or -1 for an unknown day. Example: today Wednesday (DAY_OF_WEEK 4, index 3) and day
         * "Monday" (index 1) gives 1 - 3 = -2, plus 7 = 5. The current date is read on every call.
         */
        public int getDayIndexOffseted() {
            for (int i = 0; i < DAYS.length; i++) {
                if (DAYS[i].equalsIgnoreCase(this.day)) {
                    int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
                    int offset = i - today;
                    if (offset < 0) {
                        offset += 7;
                    }
                    return offset;
                }
            }
            return -1;
        }

        public String printShortDay() {
            // Requires day to be set. "Monday" becomes "Mon:"; a day of two characters or fewer is
            // returned unchanged, with no colon.
            return this.day.length() > 2 ? this.day.substring(0, 3) + ":" : this.day;
        }
    }

    /**
     * Default 0; copyData only merges when both venues share this id.
     */
    @Json(name = "id")
    public long id = 0;

    @Json(name = "name")
    public String name;

    @Json(name = "url")
    private String url;

    @Json(name = "beyond")
    private BeyondVenue beyond;

    @Json(name = "beyond_partner")
    private Boolean beyondPartner;

    @Json(name = "beyond_newly_added")
    private Boolean beyondNewlyAdded;

    @Json(name = "location")
    private VenueLocation location;

    @Json(name = "images")
    private Image[] photos;

    @Json(name = "avatar")
    private Image avatar;

    @Json(name = "formatted_price")
    private String price;

    @Json(name = "counts")
    private VenueCounts venueCounts;

    @Json(name = "hours")
    private List<Hour> hours;

    @Json(name = "categories")
    private List<VenueCategory> categories;

    @Json(name = "foods")
    private List<Food> foods;

    @Json(name = "scoop")
    private InsideScoop scoop;

    @Json(name = "tags")
    private List<VenueTag> tags;

    @Json(name = "dishes")
    private List<PopularDish> dishes;

    @Json(name = "promotions")
    private List<VenuePromotion> promotions;

    @Json(name = "primary_action")
    private String primaryAction;

    @Json(name = "additional_highlights")
    private List<VenueAdditionalHighlights> additionalHighlights;

    @Json(name = "is_wishlist")
    private boolean isWishlisted;

    @Json(name = "highlights")
    private VenueHighlights highlights;

    @Json(name = "conditions")
    private VenueConditions venueConditions;

    @Json(name = "open_now")
    private Boolean openNow;

    @Json(name = "bio")
    private String bio;

    @Json(name = "phone")
    private String phone;

    @Json(name = "website")
    private String website;

    @Json(name = "opening_hours")
    private String openingHours;

    @Json(name = "delivery_links")
    private List<DeliveryPartners> deliveryPartners;

    @Json(name = "reservation_links")
    private List<ReservationPartners> reservationPartners;

    private transient OpeningHourHelper openingHour;
    /**
     * Filled lazily by getTodayHour and never cleared here, so it keeps the first match even if
     * hours is replaced later or the date changes.
     */
    private Hour todayHour;

    /**
     * Metres, as returned by Location.distanceTo in setDistance(Location).
     */
    private float distance = INVALID_DISTANCE;

    public Venue() {

    }

    /**
     * Keeps only identity, location, open state and a thumbnail; the thumbnail URL is wrapped in a
     * new Image used as the avatar.
     */
    public Venue(Long id, String name, VenueLocation location, Boolean isOpenNow, String thumbUrl) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.openNow = isOpenNow;

        if (this.avatar == null) {
            this.avatar = new Image();
        }
        this.avatar.setUrl(thumbUrl);
    }

    /**
     * counts must be non-null because its getters are called directly; only its food and guides
     * values are copied, each only when non-null. A null isWishlisted leaves the field at false.
     */
    public Venue(Long id, String name, VenueLocation location, Boolean beyondPartner, String price,
                 Boolean isWishlisted, Counts counts, List<VenueCategory> categories, List<Food> foods,
                 List<DeliveryPartners> deliveryPartners, List<ReservationPartners> reservationPartners,
                 List<VenueTag> tags, InsideScoop insideScoop, String thumbUrl, VenueHighlights highlights) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.beyondPartner = beyondPartner;
        this.price = price;

        if (isWishlisted != null) {
            this.isWishlisted = isWishlisted;
        }

        if (this.venueCounts == null) {
            this.venueCounts = new VenueCounts();
        }
        if (counts.getFood() != null) {
            this.venueCounts.setFoodsCount(counts.getFood());
        }
        if (counts.getGuides() != null) {
            this.venueCounts.setGuidesCount(counts.getGuides());
        }

        if (this.avatar == null) {
            this.avatar = new Image();
        }
        this.avatar.setUrl(thumbUrl);

        this.categories = categories;
        this.foods = foods;
        this.deliveryPartners = deliveryPartners;
        this.reservationPartners = reservationPartners;
        this.tags = tags;
        this.scoop = insideScoop;
        this.highlights = highlights;
    }

    /**
     * Restores only id and name; Bundle.getLong yields 0 when the key is absent.
     */
    public Venue(Bundle bundle) {
        this.id = bundle.getLong("id");
        this.name = bundle.getString("name");
    }

    public Venue(String name, VenueLocation location) {
        this.name = name;
        this.location = location;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * made to the other. openNow comes back as false, not null, when it was written from null.
     */
    protected Venue(Parcel in) {
        id = in.readLong();
        name = in.readString();
        url = in.readString();
        avatar = in.readParcelable(Image.class.getClassLoader());
        location = in.readParcelable(VenueLocation.class.getClassLoader());
        isWishlisted = in.readByte() != 0;
        openNow = in.readByte() != 0;
        bio = in.readString();
        phone = in.readString();
        website = in.readString();
        openingHours = in.readString();
        beyond = in.readParcelable(BeyondVenue.class.getClassLoader());
    }

    /**
     * Does nothing unless v has the same id. Lists and objects are shared by reference, not
     * copied. price, beyondPartner, beyondNewlyAdded, openNow, venueConditions and distance are
     * left as they were.
     */
    public void copyData(final Venue v) {
        if (this.id != v.id) {
            return;
        }

        this.name = v.name;
        this.url = v.url;
        this.avatar = v.avatar;
        this.photos = v.photos;
        this.location = v.location;
        this.isWishlisted = v.isWishlisted;
        this.bio = v.bio;
        this.phone = v.phone;
        this.website = v.website;
        this.openingHours = v.openingHours;
        this.hours = v.hours;
        this.categories = v.categories;
        this.foods = v.foods;
        this.dishes = v.dishes;

        // Reuses this instance's VenueCounts so guides and wishes counts survive, while
        // recommendations, foods and dishes counts are overwritten; v.venueCounts must be
        // non-null.
        if (this.venueCounts == null) {
            this.venueCounts = new VenueCounts();
        }
        this.venueCounts.setRecommendationsCount(v.venueCounts.getRecommendationsCount());
        this.venueCounts.setFoodsCount(v.venueCounts.getFoodsCount());
        this.venueCounts.setDishesCount(v.venueCounts.getDishesCount());

        this.promotions = v.promotions;
        this.additionalHighlights = v.additionalHighlights;
        this.primaryAction = v.primaryAction;
        this.highlights = v.highlights;
        this.reservationPartners = v.reservationPartners;
        this.deliveryPartners = v.deliveryPartners;
        this.tags = v.tags;
        this.scoop = v.scoop;
        this.beyond = v.beyond;
    }

    public List<VenueAdditionalHighlights> getAdditionalHighlights() {
        return additionalHighlights;
    }

    @Override
    public String getAvatarUrl() {
        // Returns null when there is no avatar or its URL contains "default", so callers see such
        // images as no avatar.
        if (avatar == null || (avatar.getUrl() != null && avatar.getUrl().contains("default"))) {
            return null;
        } else {
            return this.avatar.getUrl();
        }
    }

    @Override
    public Parcelable promotionIntentExtra() {
        return this;
    }

    public BeyondVenue getBeyond() {
        return beyond;
    }

    public Boolean getBeyondNewlyAdded() {
        return beyondNewlyAdded;
    }

    public Boolean getBeyondPartner() {
        // A missing beyond_partner value reads as false.
        if (this.beyondPartner != null) {
            return this.beyondPartner;
        }
        return false;
    }

    public String getBio() {
        return bio;
    }

    public List<VenueCategory> getCategories() {
        return categories;
    }

    public List<DeliveryPartners> getDeliveryPartners() {
        return deliveryPartners;
    }

    public List<PopularDish> getDishes() {
        return dishes;
    }

    public int getDishesCount() {
        // This and the other count getters return 0 when no counts object was parsed.
        return (this.venueCounts != null) ? this.venueCounts.getDishesCount() : 0;
    }

    public float getDistance() {
        return distance;
    }

    public List<Food> getFoods() {
        return foods;
    }

    public int getFoodsCount() {
        return (this.venueCounts != null) ? this.venueCounts.getFoodsCount() : 0;
    }

    public int getGuidesCount() {
        return (this.venueCounts != null) ? this.venueCounts.getGuidesCount() : 0;
    }

    public VenueHighlights getHighlights() {
        return highlights;
    }

    public List<Hour> getHours() {
        return hours;
    }

    public InsideScoop getInsideScoop() {
        return scoop;
    }

    public LatLng getLatLng() {
        // Unlike getLocation, this needs location to be set.
        return this.location.getLatLng();
    }

    @Override
    public Location getLocation() {
        if (this.location == null) {
            return null;
        }
        return this.location.toLocation();
    }

    public String getNeighbourhood() {
        return this.location != null ? this.location.neighbourhood : null;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public Boolean getPendingFeedback() {
        // False when the venue has no conditions object.
        return venueConditions != null && venueConditions.getPendingFeedback();
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        // Uses the first image only; null for a missing or empty array.
        if (photos == null || photos.length == 0) {
            return null;
        } else {
            return this.photos[0].getUrl();
        }
    }

    /**
     * Keeps null (no images) distinct from an empty array (an empty images list); each element
     * becomes its image URL in the same order.
     */
    public String[] getPhotoUrls() {
        if (this.photos == null) {
            return null;
        }

        String[] urls = new String[this.photos.length];
        for (int i = 0; i < this.photos.length; i++) {
            urls[i] = this.photos[i].getUrl();
        }
        return urls;
    }

    public String getPrice() {
        return price;
    }

    public String getPrimaryAction() {
        return primaryAction;
    }

    public List<VenuePromotion> getPromotions() {
        return promotions;
    }

    public int getRecommendationsCount() {
        return (this.venueCounts != null) ? this.venueCounts.getRecommendationsCount() : 0;
    }

    public List<ReservationPartners> getReservationPartners() {
        return reservationPartners;
    }

    public String getShareUrl() {
        // Plain concatenation with no separator inserted between the base URL and url.
        return AppConfig.baseUrl() + this.url;
    }

    public Hour getTodayHour() {
        // Looks up today's entry once and caches it. If hours is null or empty, returns null; if
        // no entry names today, returns a new empty Hour without caching it, so the search repeats
        // on the next call.
        if (todayHour == null && this.hours != null && this.hours.size() > 0) {
            // Converts Calendar's 1-based weekday to the 0-based DAYS index, e.g. Friday (6) gives
            // index 5.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            for (Venue.Hour hour : this.hours) {
                if (hour.day.equalsIgnoreCase(DAYS[today])) {
                    todayHour = hour;
                    break;
                }
            }
            if (todayHour == null) {
                return new Hour();
            }
        }
        return todayHour;
    }

    public String getUrl() {
        return url;
    }

    public VenueLocation getVenueLocation() {
        return this.location;
    }

    public List<VenueTag> getVenueTag() {
        return tags;
    }

    public String getWebsite() {
        return website;
    }

    public int getWishesCount() {
        return (this.venueCounts != null) ? this.venueCounts.getWishesCount() : 0;
    }

    @Override
    public long id() {
        return this.id;
    }

    public boolean isNewlyOpened() {
        return venueConditions != null && venueConditions.isNewlyOpened();
    }

    public Boolean isOpenNow() {
        return openNow;
    }

    public boolean isTrending() {
        return venueConditions != null && venueConditions.isTrending();
    }

    public boolean isWishlisted() {
        return isWishlisted;
    }

    @Override
    public String name() {
        return this.name;
    }

    public String printLocality() {
        if (this.location == null) {
            return null;
        }
        return this.location.getLocality();
    }

    public String printStreet() {
        if (this.location == null) {
            return null;
        }
        return this.location.printStreet();
    }

    public void setCategories(List<VenueCategory> categories) {
        this.categories = categories;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setOpenNow(Boolean openNow) {
        this.openNow = openNow;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVenueLocation(VenueLocation location) {
        this.location = location;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setWishlisted(boolean isWishlisted) {
        this.isWishlisted = isWishlisted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with Venue(Parcel); keep both sides in step.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeParcelable(avatar, 0);
        dest.writeParcelable(location, 0);
        dest.writeByte((byte) (isWishlisted ? 1 : 0));
        // A null openNow is written as 0, so it is read back as false.
        dest.writeByte((byte) (openNow != null ? openNow ? 1 : 0 : 0));
        dest.writeString(bio);
        dest.writeString(phone);
        dest.writeString(website);
        dest.writeString(openingHours);
        dest.writeParcelable(beyond, 0);
    }

    /**
     * Category entry from JSON; id stays 0 when built from a name only.
     */
    public static class VenueCategory {
        @Json(name = "id")
        public final long id;

        @Json(name = "name")
        public final String name;

        public VenueCategory() {
            id = 0L;
            name = null;
        }

        public VenueCategory(String name) {
            id = 0L;
            this.name = name;
        }
    }

    /**
     * Stores the distance in metres from the given point to the venue's coordinates, or -1 when
     * the point is null or the venue has no coordinates (0,0). this.location must be non-null.
     */
    public void setDistance(Location location) {
        if (location != null && this.location.isGeotagged()) {
            // The provider string only labels the temporary Location; only its latitude and
            // longitude are used.
            Location tmp = new Location("passive");
            tmp.setLatitude(this.location.lat);
            tmp.setLongitude(this.location.lng);
            this.distance = location.distanceTo(tmp);
        } else {
            this.distance = -1.0f;
        }
    }
}
