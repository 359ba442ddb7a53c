package com.velreria.app.events;

import androidx.recyclerview.widget.RecyclerView;

import com.velreria.app.models.User;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Lets the user lists know when a profile opened from them closes again: the follow state may
 * have changed there, so each registered list that is an adapter redraws its rows.
 */
public class EventBus {
    private static EventBus instance;

    private final Set<Object> receivers = new LinkedHashSet<>();
    private final Set<Long> profilesInView = new LinkedHashSet<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) instance = new EventBus();
        return instance;
    }

    public synchronized void register(Object receiver) {
        receivers.add(receiver);
    }

    public synchronized void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    public synchronized void profileViewStarted(User user) {
        profilesInView.add(user.getId());
    }

    public synchronized void profileViewStopped(User user) {
        profilesInView.remove(user.getId());
        for (Object receiver : receivers) {
            if (receiver instanceof RecyclerView.Adapter) ((RecyclerView.Adapter<?>) receiver).notifyDataSetChanged();
        }
    }
}
