package com.velreria.app.adapters.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows come from getItemView. While it has more to show, reaching its last
 * row asks the listener for the next page.
 */
public abstract class BaseViewTypeAdapter extends BaseAdapter {

    public interface PagedAdapterListener {
        void onLoadMoreRequested();
    }

    private boolean hasMore;
    private PagedAdapterListener loadMoreListener;

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        if (hasMore && position == getCount() - 1 && loadMoreListener != null) {
            // Asked once per page; the next setHasMore(true) arms it again.
            hasMore = false;
            loadMoreListener.onLoadMoreRequested();
        }
        return view;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadMoreListener(PagedAdapterListener listener) {
        loadMoreListener = listener;
    }
}
