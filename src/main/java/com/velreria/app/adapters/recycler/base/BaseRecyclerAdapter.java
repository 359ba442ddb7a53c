package com.velreria.app.adapters.recycler.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A paged RecyclerView adapter: headerCount header rows (view type 2), the items (type 1) and,
 * while there is more to load, one last row (type 3) that asks the listener for the next page.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_FALLBACK = 3;

    public interface BoxItemListener {
        /**
         * The last row came into view while more can be loaded. Lists paged by a
         * PaginationHelper load from its scrolling instead and leave this out.
         */
        default void onLoadMoreRequested() {
            // Paged elsewhere.
        }
    }

    protected final Context context;
    /**
     * The binding variable a subclass binds its rows to, when it uses data binding.
     */
    protected final int propertyId;
    protected final List<T> items = new ArrayList<>();
    protected int headerCount;
    private boolean hasMore;
    private BoxItemListener listener;

    public BaseRecyclerAdapter(Context context, int propertyId) {
        this.context = context;
        this.propertyId = propertyId;
    }

    @Override
    public int getItemCount() {
        return headerCount + items.size() + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) return TYPE_HEADER;
        if (position >= headerCount + items.size()) return TYPE_FALLBACK;
        return TYPE_ITEM;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == TYPE_FALLBACK && listener != null) listener.onLoadMoreRequested();
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public List<T> getAllItems() {
        return items;
    }

    public void addItems(Collection<? extends T> newItems) {
        items.addAll(newItems);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void clear() {
        items.clear();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadMoreListener(BoxItemListener listener) {
        this.listener = listener;
    }

    /**
     * What the adapter registers on the app's event bus: the adapter itself, so a subclass
     * receives the events it subscribes to.
     */
    public Object getEventReceiver() {
        return this;
    }
}
