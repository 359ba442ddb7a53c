package com.velreria.app.analytics;

import android.util.LongSparseArray;
import android.view.View;

import com.velreria.app.models.Box;
import com.velreria.app.tracking.impression.ImpressionTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import timber.log.Timber;

/**
 * What the box screens record: the boxes liked and saved on this device, and, through the
 * tracker, which boxes a grid showed while it was on screen.
 */
public class Analytics {
    private static Analytics instance;
    private static Tracker tracker;

    private final Set<Long> likedBoxes = new LinkedHashSet<>();
    private final Map<Long, Box> savedBoxes = new LinkedHashMap<>();

    public static synchronized Analytics getInstance() {
        if (instance == null) instance = new Analytics();
        return instance;
    }

    public static synchronized Tracker tracker() {
        if (tracker == null) tracker = new Tracker();
        return tracker;
    }

    public synchronized void addLike(long boxId) {
        likedBoxes.add(boxId);
    }

    public synchronized void removeLike(long boxId) {
        likedBoxes.remove(boxId);
    }

    /**
     * Keeps the box as it was last saved.
     */
    public synchronized void updateBox(Box box) {
        savedBoxes.put(box.getId(), box);
    }

    /**
     * The lists being tracked. When a list stops, the items whose views were on screen are logged
     * as seen, each once.
     */
    public static class Tracker {
        private final List<LongSparseArray<ImpressionTracker.ImpressionBatch>> tracked = new ArrayList<>();

        public synchronized void startTracking(LongSparseArray<ImpressionTracker.ImpressionBatch> items) {
            if (!tracked.contains(items)) tracked.add(items);
        }

        public synchronized void stopTracking(LongSparseArray<ImpressionTracker.ImpressionBatch> items) {
            if (!tracked.remove(items)) return;
            Set<Long> seen = new LinkedHashSet<>();
            for (int i = 0; i < items.size(); i++) {
                ImpressionTracker.ImpressionBatch batch = items.valueAt(i);
                if (!batch.getEnabled()) continue;
                for (int j = 0; j < batch.getItems().size(); j++) {
                    Pair<View, Object> entry = batch.getItems().valueAt(j);
                    if (entry.getFirst().isShown()) seen.add(batch.getItems().keyAt(j));
                }
            }
            Timber.d("items seen: %s", seen);
        }
    }
}
