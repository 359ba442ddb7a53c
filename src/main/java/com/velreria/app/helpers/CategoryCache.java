package com.velreria.app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * When the category table was last filled from the server: the stored rows count as fresh for a
 * day after markFresh, and stale before the first fill.
 */
public class CategoryCache {

    private static final long MAX_AGE = TimeUnit.DAYS.toMillis(1);

    private final SharedPreferences preferences;

    public CategoryCache(Context context) {
        preferences = context.getSharedPreferences("category_cache", Context.MODE_PRIVATE);
    }

    public boolean isStale() {
        long filledAt = preferences.getLong("filled_at", 0);
        return filledAt == 0 || System.currentTimeMillis() - filledAt > MAX_AGE;
    }

    public void markFresh() {
        preferences.edit().putLong("filled_at", System.currentTimeMillis()).apply();
    }
}
