/*
 * Holds a venue's address parts and coordinates, filled from Moshi JSON names, an Android Address,
 * a Location, a Parcel, or Foursquare-shaped JSON through the nested Gson deserializer. Most
 * constructors set the text fields to "" rather than null, so the formatting helpers can test them
 * with TextUtils.isEmpty and join only the non-empty parts. Coordinates of exactly (0,0) are read
 * as "not geotagged" by isGeotagged, which Venue.setDistance relies on. Parcel reading and writing
 * must keep the same field order.
 */
package com.velreria.app.models;

import android.location.Address;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreria.app.helpers.AppHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.moshi.Json;

import java.lang.reflect.Type;

public class VenueLocation implements Parcelable {
    public static final Creator<VenueLocation> CREATOR = new Creator<VenueLocation>() {
        @Override
        public VenueLocation createFromParcel(Parcel parcel) {
            return new VenueLocation(parcel);
        }

        @Override
        public VenueLocation[] newArray(int i) {
            return new VenueLocation[i];
        }
    };
    /**
     * JSON key "place" fills name, and "address_2" below fills building.
     */
    @Json(name = "place")
    public String name;
    @Json(name = "street")
    public String street;
    @Json(name = "neighbourhood")
    public String neighbourhood;

    @Json(name = "address_2")
    public String building;
    @Json(name = "city")
    public String city;
    @Json(name = "state")
    public String state;
    @Json(name = "country")
    public String country;
    @Json(name = "zipcode")
    public String zipcode;

    /**
     * Stored as float; (0,0) means no coordinates, per isGeotagged.
     */
    @Json(name = "latitude")
    public float lat;
    @Json(name = "longitude")
    public float lng;
    @Json(name = "unit_number")
    public String unitNumber;
    @Json(name = "building_name")
    public String buildingName;

    /**
     * building is set to "" here, but unitNumber and buildingName stay null.
     */
    public VenueLocation() {
        name = "";
        street = "";
        neighbourhood = "";
        building = "";
        city = "";
        state = "";
        country = "";
        zipcode = "";
        lat = 0f;
        lng = 0f;
    }

    public VenueLocation(String neighbourhood) {
        this.name = "";
        this.street = "";
        this.neighbourhood = neighbourhood;
        this.building = "";
        this.city = "";
        this.state = "";
        this.country = "";
        this.zipcode = "";
        this.lat = 0f;
        this.lng = 0f;
    }

    /**
     * Null city, state or country become ""; building is left null.
     */
    public VenueLocation(String city, String state, String country) {
        name = "";
        street = "";
        neighbourhood = "";
        this.city = city == null ? "" : city;
        this.state = state == null ? "" : state;
        this.country = country == null ? "" : country;
        zipcode = "";
        lat = 0f;
        lng = 0f;
    }

    /**
     * street and neighbourhood are stored as given and may be null; lat and lng are unboxed, so
     * both must be non-null. building stays null.
     */
    public VenueLocation(Float lat, Float lng, String neighbourhood, String street) {
        this.name = "";
        this.city = "";
        this.state = "";
        this.country = "";
        this.zipcode = "";

        this.street = street;
        this.neighbourhood = neighbourhood;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Each text field passes through AppHelper.nullToEmpty; the first address line serves as
     * street. Coordinates are narrowed from double to float, keeping about seven significant
     * digits.
     */
    public VenueLocation(Address address) {
        this.name = AppHelper.nullToEmpty(address.getFeatureName());
        this.street = AppHelper.nullToEmpty(address.getAddressLine(0));
        this.neighbourhood = AppHelper.nullToEmpty(address.getSubLocality());
        this.city = AppHelper.nullToEmpty(address.getLocality());
        this.state = AppHelper.nullToEmpty(address.getAdminArea());
        this.country = AppHelper.nullToEmpty(address.getCountryName());
        this.zipcode = AppHelper.nullToEmpty(address.getPostalCode());
        this.lat = (float) address.getLatitude();
        this.lng = (float) address.getLongitude();
    }

    /**
     * Takes coordinates only; every address text is "" and building stays null.
     */
    public VenueLocation(Location location) {
        name = "";
        street = "";
        neighbourhood = "";
        city = "";
        state = "";
        country = "";
        zipcode = "";
        lat = (float) location.getLatitude();
        lng = (float) location.getLongitude();
    }

    /**
     * Order must match writeToParcel field for field.
     */
    protected VenueLocation(Parcel parcel) {
        name = parcel.readString();
        street = parcel.readString();
        neighbourhood = parcel.readString();
        building = parcel.readString();
        unitNumber = parcel.readString();
        buildingName = parcel.readString();
        city = parcel.readString();
        state = parcel.readString();
        country = parcel.readString();
        zipcode = parcel.readString();
        lat = parcel.readFloat();
        lng = parcel.readFloat();
    }

    public String getCityCountry() {
        // "Paris" and "France" give "Paris, France"; only a country gives "France"; both empty
        // give "".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(city)) {
            builder.append(city);
            if (!TextUtils.isEmpty(country)) {
                builder.append(", ");
                builder.append(country);
            }
        } else if (!TextUtils.isEmpty(country)) {
            builder.append(country);
        }
        return builder.toString();
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    public String getLocality() {
        // Same joining rule as getCityCountry, with neighbourhood first: "Soho" and "London" give
        // "Soho, London"; only the city gives "London".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(neighbourhood)) {
            builder.append(neighbourhood);
            if (!TextUtils.isEmpty(city)) {
                builder.append(", ");
                builder.append(city);
            }
        } else if (!TextUtils.isEmpty(city)) {
            builder.append(city);
        }
        return builder.toString();
    }

    public String getNeighbourhood() {
        return neighbourhood;
    }

    public String getStreet() {
        return street;
    }

    public boolean isGeotagged() {
        // True unless both values are exactly zero, so a point with lat 0 and a non-zero lng still
        // counts as geotagged.
        return lat != 0.0f || lng != 0.0f;
    }

    public String printBuilding() {
        return building;
    }

    public String printStreet() {
        // Shows "-" when street is null or empty.
        return TextUtils.isEmpty(street) ? "-" : street;
    }

    public String printZipcode() {
        // Returns city and zipcode separated by a space only when both are present, e.g. "Berlin
        // 10115"; otherwise "".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(zipcode)) {
            builder.append(city);
            builder.append(" ");
            builder.append(zipcode);
        }
        return builder.toString();
    }

    public Location toLocation() {
        Location location = new Location("passive");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(street);
        dest.writeString(neighbourhood);
        dest.writeString(building);
        dest.writeString(unitNumber);
        dest.writeString(buildingName);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(zipcode);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
    }

    /**
     * Reads "name" from the top-level object and coordinates from its nested "location" object;
     * name, location, lat and lng must be present, because JsonObject.get returns null for a
     * missing key. address, city, state, country and postalCode are optional and keep "" from the
     * no-arg constructor when absent.
     */
    public static class FoursquareDeserializer implements JsonDeserializer<VenueLocation> {
        @Override
        public VenueLocation deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            VenueLocation location = new VenueLocation();
            final JsonObject obj = json.getAsJsonObject();
            location.name = obj.get("name")
                    .getAsString();

            final JsonObject l = obj.getAsJsonObject("location");
            location.lat = l.get("lat")
                    .getAsFloat();
            location.lng = l.get("lng")
                    .getAsFloat();
            if (l.has("address")) {
                location.street = l.get("address")
                        .getAsString();
            }
            if (l.has("city")) {
                location.city = l.get("city")
                        .getAsString();
            }
            if (l.has("state")) {
                location.state = l.get("state")
                        .getAsString();
            }
            if (l.has("country")) {
                location.country = l.get("country")
                        .getAsString();
            }
            if (l.has("postalCode")) {
                location.zipcode = l.get("postalCode")
                        .getAsString();
            }
            return location;
        }
    }
}
