/*
 * Keeps a BaseViewTypeAdapter's rows in one ArrayList. getCount and getItem read that list
 * directly, and the add, insert and clear methods change it in place. Each row's id is its
 * position. getActivity finds the Activity behind whatever context the adapter was given.
 */
package com.velreria.app.adapters.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A paged list adapter over a list of items.
 */
public abstract class BaseItemAdapter<T> extends BaseViewTypeAdapter {

    protected final Context context;
    protected final List<T> items = new ArrayList<>();

    public BaseItemAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The activity the adapter's context belongs to, or null when it has none.
     */
    public Activity getActivity() {
        Context current = context;
        // Unwraps one ContextWrapper layer per pass. For example, a ContextThemeWrapper over an
        // Activity returns the Activity on the second pass, while a chain that ends in a
        // non-wrapper base returns null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) return (Activity) current;
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(Collection<? extends T> newItems) {
        items.addAll(newItems);
    }

    public void insertItems(int position, Collection<? extends T> newItems) {
        items.addAll(position, newItems);
    }

    public void clearItems() {
        items.clear();
    }
}
