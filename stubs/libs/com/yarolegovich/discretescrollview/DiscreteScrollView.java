// Stand-in for DiscreteScrollView 1.4 (com.yarolegovich:discrete-scrollview, not served): a horizontal
// RecyclerView that settles on one item at a time and reports scrolling and the current item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final List<ScrollListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private int currentItem = NO_POSITION;
    private int itemTransitionTimeMillis = 150;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is fixed to a horizontal LinearLayoutManager with a PagerSnapHelper. The
        // library uses its own layout manager, can also run vertically, and throws if
        // setLayoutManager is called, which this stub does not override.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                notifyScroll();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) updateCurrentItem();
            }
        });
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (currentItem == NO_POSITION) updateCurrentItem();
        });
    }

    /** The item nearest the centre, or NO_POSITION while empty. */
    public int getCurrentItem() {
        return currentItem;
    }

    public void setOffscreenItems(int items) {
        // This only sets the view cache size. The library's view instead lays out that many extra
        // items on each side of the current one.
        setItemViewCacheSize(items);
    }

    public void setItemTransitionTimeMillis(int millis) {
        // The value is only stored and nothing here reads it. The library's view uses it to time
        // the settle onto an item.
        itemTransitionTimeMillis = millis;
    }

    public int getItemTransitionTimeMillis() {
        return itemTransitionTimeMillis;
    }

    @SuppressWarnings("unchecked")
    public void addScrollListener(@NonNull ScrollListener<?> listener) {
        scrollListeners.add((ScrollListener<ViewHolder>) listener);
    }

    public void removeScrollListener(@NonNull ScrollListener<?> listener) {
        scrollListeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public void removeItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.remove(listener);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
        if (adapter instanceof InfiniteScrollAdapter) {
            layoutManager.scrollToPosition(((InfiniteScrollAdapter<?>) adapter).getStartPosition());
        }
    }

    private View centreChild() {
        View nearest = null;
        int centre = getWidth() / 2;
        for (int i = 0, distance = Integer.MAX_VALUE; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childDistance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            if (childDistance < distance) {
                distance = childDistance;
                nearest = child;
            }
        }
        return nearest;
    }

    private void updateCurrentItem() {
        View child = centreChild();
        int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
        if (position == NO_POSITION || position == currentItem) return;
        currentItem = position;
        ViewHolder holder = getChildViewHolder(child);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    /** The offset runs from 0 at the current item to -1 (next) or 1 (previous) at its neighbour. */
    private void notifyScroll() {
        if (currentItem == NO_POSITION || getWidth() == 0) return;
        ViewHolder current = findViewHolderForAdapterPosition(currentItem);
        if (current == null) return;
        View view = current.itemView;
        float shift = ((view.getLeft() + view.getRight()) / 2f - getWidth() / 2f) / Math.max(1, view.getWidth());
        int newIndex = shift < 0 ? currentItem + 1 : shift > 0 ? currentItem - 1 : currentItem;
        if (newIndex < 0 || getAdapter() == null || newIndex >= getAdapter().getItemCount()) return;
        float position = Math.max(-1f, Math.min(1f, shift));
        ViewHolder next = findViewHolderForAdapterPosition(newIndex);
        for (ScrollListener<ViewHolder> listener : new ArrayList<>(scrollListeners)) {
            listener.onScroll(position, currentItem, newIndex, current, next);
        }
    }

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
