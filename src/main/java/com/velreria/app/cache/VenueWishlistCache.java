package com.velreria.app.cache;

import androidx.collection.LongSparseArray;

import com.velreria.app.models.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * The wishes changed on this device, by venue id, and the venues on screen: a venue attached
 * while its screen shows takes each change made for its id, and on attach the last change made
 * elsewhere.
 */
public class VenueWishlistCache {
    private static VenueWishlistCache instance;

    private final LongSparseArray<Boolean> wishes = new LongSparseArray<>();
    private final List<Venue> attached = new ArrayList<>();

    public static synchronized VenueWishlistCache getInstance() {
        if (instance == null) instance = new VenueWishlistCache();
        return instance;
    }

    public synchronized void addWishlisted(long venueId) {
        update(venueId, true);
    }

    public synchronized void removeWishlisted(long venueId) {
        update(venueId, false);
    }

    /** A screen whose venue is still loading (a deep link's) hands on null: nothing to attach. */
    public synchronized void attach(Venue venue) {
        if (venue == null) return;
        Boolean wished = wishes.get(venue.id);
        if (wished != null) venue.setWishlisted(wished);
        attached.add(venue);
    }

    public synchronized void detach(Venue venue) {
        attached.remove(venue);
    }

    private void update(long venueId, boolean wished) {
        wishes.put(venueId, wished);
        for (Venue venue : attached) {
            if (venue.id == venueId) venue.setWishlisted(wished);
        }
    }
}
