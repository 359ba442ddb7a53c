package com.velreria.app.state;

import androidx.collection.LongSparseArray;

import com.velreria.app.models.User;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The likes given on this device, by food: for each food, the users who liked it here and have
 * not unliked it since. Like buttons record a like before its request and take it back when the
 * request fails.
 */
public class FoodLikeCache {
    private static FoodLikeCache instance;

    private final LongSparseArray<Map<Long, User>> likes = new LongSparseArray<>();

    public static synchronized FoodLikeCache getInstance() {
        if (instance == null) instance = new FoodLikeCache();
        return instance;
    }

    public synchronized void addLike(long foodId, User user) {
        Map<Long, User> likers = likes.get(foodId);
        if (likers == null) {
            likers = new LinkedHashMap<>();
            likes.put(foodId, likers);
        }
        likers.put(user.getId(), user);
    }

    public synchronized void removeLike(long foodId, User user) {
        Map<Long, User> likers = likes.get(foodId);
        if (likers == null) return;
        likers.remove(user.getId());
        if (likers.isEmpty()) likes.remove(foodId);
    }
}
