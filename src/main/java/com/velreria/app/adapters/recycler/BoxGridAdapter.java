package com.velreria.app.adapters.recycler;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velreria.app.R;
import com.velreria.app.adapters.recycler.base.BaseRecyclerAdapter;
import com.velreria.app.holders.FallbackViewHolder;
import com.velreria.app.models.Box;
import com.velreria.app.tracking.impression.ImpressionTracker;
import com.velreria.app.views.LoadingView;
import com.velreria.app.views.boxes.BoxGridItem;

import kotlin.Pair;

/**
 * A grid of boxes: an optional "new box" cell first, a cell per box, and an optional footer row
 * holding the list's loading view. The cells shown are recorded for impression tracking.
 */
public class BoxGridAdapter extends BaseRecyclerAdapter<Box> {

    /**
     * The view type of the footer row, which spans the grid's width.
     */
    public final int footerViewType = TYPE_FALLBACK;

    private final boolean featured;
    private final boolean showNewBox;
    private final boolean showCount;
    private final boolean showFooter;
    private final LongSparseArray<ImpressionTracker.ImpressionBatch> trackedItems = new LongSparseArray<>();
    private LoadingView loadingView;

    /**
     * featured: the cells show the box owners; showNewBox: a cell to create a box comes first;
     * showCount: the cells show how many posts a box holds; showFooter: a last row shows the
     * loading view.
     */
    public BoxGridAdapter(Context context, boolean featured, boolean showNewBox, boolean showCount,
                          boolean showFooter) {
        super(context, 0);
        this.featured = featured;
        this.showNewBox = showNewBox;
        this.showCount = showCount;
        this.showFooter = showFooter;
        if (showNewBox) items.add(new Box(0));
    }

    @Override
    public int getItemCount() {
        return items.size() + (showFooter && loadingView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_ITEM : footerViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footerViewType) {
            if (loadingView.getParent() != null) ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            return new FallbackViewHolder(loadingView);
        }
        BoxGridItem cell = new BoxGridItem(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FallbackViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == footerViewType) return;
        Box box = items.get(position);
        BoxGridItem cell = (BoxGridItem) holder.itemView;
        cell.bind(box, featured);
        if (!showCount) cell.findViewById(R.id.text_count).setVisibility(View.GONE);
        if (box.getId() != 0) {
            LongSparseArray<Pair<View, Object>> views = new LongSparseArray<>();
            views.put(box.getId(), new Pair<View, Object>(cell, box));
            trackedItems.put(position, new ImpressionTracker.ImpressionBatch(true, views));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        for (int i = 0; i < trackedItems.size(); i++) {
            ImpressionTracker.ImpressionBatch batch = trackedItems.valueAt(i);
            LongSparseArray<Pair<View, Object>> views = batch.getItems();
            for (int j = 0; j < views.size(); j++) {
                if (views.valueAt(j).getFirst() == holder.itemView) {
                    trackedItems.put(trackedItems.keyAt(i), new ImpressionTracker.ImpressionBatch(false, views));
                    break;
                }
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        trackedItems.clear();
        if (showNewBox) items.add(new Box(0));
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void setBoxItemListener(BoxItemListener listener) {
        setLoadMoreListener(listener);
    }

    /**
     * The shown cells by position, each with its box, for the impression tracker.
     */
    public LongSparseArray<ImpressionTracker.ImpressionBatch> trackedItems() {
        return trackedItems;
    }
}
