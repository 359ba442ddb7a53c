package com.velreria.app.state;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The follows given on this device: the ids of the users followed here and not unfollowed since.
 * Follow buttons record a follow before its request and take it back when the request fails.
 */
public class EventBus {
    private static EventBus instance;

    private final Set<Long> follows = new LinkedHashSet<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) instance = new EventBus();
        return instance;
    }

    public synchronized void addFollow(long userId) {
        follows.add(userId);
    }

    public synchronized void removeFollow(long userId) {
        follows.remove(userId);
    }
}
