package com.velreria.app.helpers;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreria.app.views.LoadingView;

/**
 * Pages a list: it keeps the loading footer (spinner, load-more button or retry) in step with the
 * requests, and asks for the next page when the list is scrolled to its end, or to its top when
 * reversed. A page shorter than the page size is the last one.
 */
public class PaginationHelper {

    /** EMPTY: a lazy list that waits to be asked for its first page. */
    public enum PaginationState { INITIAL, EMPTY, LOADING, MORE, DONE, ERROR }

    private PaginationState state = PaginationState.INITIAL;
    private int pageSize = 20;
    private boolean reversed;
    private boolean autoLoadEnabled = true;
    private boolean paginationDisabled;
    private LoadingView loadingView;
    private LoadingView.LoadingListener listener;
    private ListView listView;
    private RecyclerView recyclerView;

    private final AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Pages are asked for as the list moves, in onScroll.
        }

        @Override
        public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
            boolean atEdge = reversed ? firstVisible == 0 : firstVisible + visibleCount >= totalCount;
            if (totalCount > 0 && atEdge) loadMore();
        }
    };

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            RecyclerView.LayoutManager manager = view.getLayoutManager();
            if (!(manager instanceof LinearLayoutManager)) return;
            LinearLayoutManager layout = (LinearLayoutManager) manager;
            int count = layout.getItemCount();
            boolean atEdge = reversed ? layout.findFirstVisibleItemPosition() == 0
                    : layout.findLastVisibleItemPosition() >= count - 1;
            if (count > 0 && atEdge) loadMore();
        }
    };

    /**
     * Adds the loading footer to the list (a header when reversed) and follows its scrolling.
     */
    public void attachTo(ListView list) {
        listView = list;
        createLoadingView(list);
        if (reversed) list.addHeaderView(loadingView, null, false);
        else list.addFooterView(loadingView, null, false);
        list.setOnScrollListener(listScrollListener);
    }

    /**
     * Follows the list's scrolling; the list's adapter shows the loading view.
     */
    public void attachTo(RecyclerView list) {
        recyclerView = list;
        createLoadingView(list);
        list.addOnScrollListener(recyclerScrollListener);
    }

    public void detach() {
        if (listView != null) {
            listView.setOnScrollListener(null);
            listView.removeHeaderView(loadingView);
            listView.removeFooterView(loadingView);
            listView = null;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(recyclerScrollListener);
            recyclerView = null;
        }
    }

    private void createLoadingView(View list) {
        if (loadingView == null) loadingView = new LoadingView(list.getContext());
        loadingView.setLoadingViewListener(listener);
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public void setLoadingListener(LoadingView.LoadingListener listener) {
        this.listener = listener;
        if (loadingView != null) loadingView.setLoadingViewListener(listener);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Off, the next page loads only through the load-more button.
     */
    public void setAutoLoadEnabled(boolean enabled) {
        autoLoadEnabled = enabled;
    }

    /**
     * On, the first page is the only one.
     */
    public void setPaginationDisabled(boolean disabled) {
        paginationDisabled = disabled;
    }

    public void setState(PaginationState state) {
        this.state = state;
    }

    public PaginationState getState() {
        return state;
    }

    /**
     * True until the first page is asked for.
     */
    public boolean isInitial() {
        return state == PaginationState.INITIAL;
    }

    public void reset() {
        state = PaginationState.INITIAL;
        if (loadingView != null) loadingView.hideIndicators();
    }

    public void showLoading() {
        state = PaginationState.LOADING;
        if (loadingView != null) loadingView.showLoading();
    }

    public void hideLoading() {
        if (loadingView != null) loadingView.hideIndicators();
    }

    /**
     * The request failed: the footer offers a retry.
     */
    public void showError() {
        state = PaginationState.ERROR;
        if (loadingView != null) loadingView.showFailed();
    }

    /**
     * A page of count items arrived, total being all items shown now. A full page means there
     * may be more.
     */
    public PaginationState onItemsLoaded(int count, int total) {
        if (paginationDisabled || count < pageSize) {
            setLoaded();
        } else {
            state = PaginationState.MORE;
            if (loadingView != null) {
                if (autoLoadEnabled) loadingView.hideIndicators();
                else loadingView.showLoadMore();
            }
        }
        return state;
    }

    /**
     * Everything is loaded; a load that failed keeps its retry.
     */
    public void setLoaded() {
        if (state == PaginationState.ERROR) return;
        state = PaginationState.DONE;
        if (loadingView != null) loadingView.hideIndicators();
    }

    private void loadMore() {
        if (state != PaginationState.MORE || !autoLoadEnabled || listener == null) return;
        showLoading();
        listener.onLoadMore();
    }
}
