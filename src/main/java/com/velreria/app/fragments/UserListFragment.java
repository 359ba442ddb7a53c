/*
 * Shows a paged list of users in a RecyclerView with pull-to-refresh, fetched from a
 * UserPageSource that the attaching context must implement. Each load asks that source for ten
 * users: a reset starts at offset zero, and loading more starts at the adapter's current count.
 * Results replace or extend the adapter, and the paginator's answer to onItemsLoaded sets whether
 * the adapter offers more. Each success also logs search analytics using the terms set by
 * setFilters, plus a count for followers or followings lists. The adapter's event receiver is
 * registered on the shared EventBus only between onStart and onStop.
 */
package com.velreria.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.adapters.recycler.UserAdapter;
import com.velreria.app.adapters.recycler.base.BaseRecyclerAdapter;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.fragments.base.BaseFragment;
import com.velreria.app.helpers.PaginationHelper;
import com.velreria.app.events.EventBus;
import com.velreria.app.models.User;
import com.velreria.app.views.FirstLoadSwipeRefreshLayout;
import com.velreria.app.views.LoadingView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class UserListFragment extends BaseFragment implements BaseRecyclerAdapter.BoxItemListener,
                                                              SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv)
    RecyclerView mList;
    @BindView(R.id.swipeLayout)
    FirstLoadSwipeRefreshLayout mSwipeLayout;

    private UserAdapter adapter;
    private PaginationHelper paginator;
    /**
     * Set from the context in onAttach and cleared in onDetach; while null, loadUsers does
     * nothing.
     */
    UserPageSource pageSource;
    /**
     * Both default to empty and are used only in the analytics calls after each successful load.
     */
    private String searchTerm = "";
    private String searchFilter = "";
    /**
     * Read from the "source" argument; it is compared against the followers and followings action
     * strings and passed to the adapter.
     */
    private String listType = "";

    @Inject
    SchedulerProvider schedulers;
    @Inject
    AnalyticsHelper eventTracker;

    private void setupSwipeLayout()
    {
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void loadUsers(boolean isReset)
    {
        // Without a source, no loading state is shown and no request is made.
        if (pageSource == null) {
            return;
        }
        paginator.showLoading();

        // With 23 users shown, loading more requests offset 23 and size 10; any reset requests
        // offset 0.
        int offset = isReset ? 0 : adapter.getItemCount();
        int pageSize = 10;
        pageSource.fetchPage(offset, pageSize)
                .observeOn(schedulers.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                        paginator.showError();
                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(List<User> users) {
                        // Clearing only on success keeps the old rows visible while a refresh is
                        // pending or if it fails.
                        if (isReset) {
                            adapter.clear();
                        }
                        adapter.addItems(users);
                        AnalyticsEvents.trackSearch(eventTracker, searchTerm, searchFilter,
                                "SearchFriends");
                        AnalyticsEvents.trackSearchResults(eventTracker, searchTerm, searchFilter,
                                String.valueOf(users.size()), Collections.emptyMap());
                        // The constant is compared first, so a null listType from a missing
                        // "source" argument just skips both branches.
                        if ("com.velreria.app.SHOW_FOLLOWERS".equals(listType)) {
                            AnalyticsEvents.trackFollowersViewed(eventTracker, users.size());
                        }
                        else if ("com.velreria.app.SHOW_FOLLOWINGS".equals(listType)) {
                            AnalyticsEvents.trackFollowingsViewed(eventTracker, users.size());
                        }
                        // The adapter's has-more flag follows the paginator's decision for each
                        // loaded page.
                        adapter.setHasMore(paginator
                                .onItemsLoaded(users.size(), adapter.getItemCount()) == PaginationHelper.PaginationState.MORE);
                        // The notify and the spinner reset run only while mSwipeLayout is bound.
                        if (mSwipeLayout != null) {
                            adapter.notifyDataSetChanged();
                            mSwipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * keepRecent is stored as "no_pagination" and listType as "source"; the page source reaches
     * the fragment through onAttach.
     */
    public static UserListFragment newInstance(boolean keepRecent, UserPageSource source, String listType)
    {
        Bundle args = new Bundle();
        args.putBoolean("no_pagination", keepRecent);
        args.putString("source", listType);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * New terms only reach analytics on the next load; no reload is started here.
     */
    public void setFilters(String searchTerm, String searchFilter)
    {
        this.searchTerm = searchTerm;
        this.searchFilter = searchFilter;
    }

    @Override
    public void onLoadMoreRequested()
    {
        loadUsers(false);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host that does not implement UserPageSource leaves pageSource null, and the list never
        // loads.
        if (context instanceof UserPageSource) {
            pageSource = (UserPageSource) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        boolean noPagination = false;
        if (getArguments() != null) {
            noPagination = getArguments().getBoolean("no_pagination", false);
            listType = getArguments().getString("source");
        }
        adapter = new UserAdapter(getActivity(), listType);
        adapter.setLoadMoreListener(this);
        paginator = new PaginationHelper();
        paginator.setPageSize(10);
        // With pagination disabled by "no_pagination", the paginator handles pages under its own
        // rule; page size 10 matches the size loadUsers requests.
        paginator.setPaginationDisabled(noPagination);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragments_list_pulltorefresh, container, false);
        ButterKnife.bind(this, rootView);
        VelreriaApplication injector = (VelreriaApplication) getActivity().getApplicationContext();
        // Injection happens during view creation, before the resume observer can start loadUsers,
        // which needs schedulers and eventTracker.
        injector.getAppComponent().injectUserListFragment(this);

        setupSwipeLayout();
        paginator.attachTo(mList);

        paginator.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadUsers(false);
            }

            @Override
            public void onRetry() {
                // Retry restarts from offset 0, whereas onLoadMore continues from the current
                // count.
                loadUsers(true);
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(adapter);
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void populateData() {
                if(paginator.isInitial()){
                    // The first load shows the refresh spinner, which the load's callbacks turn
                    // off again.
                    mSwipeLayout.setRefreshing(true);
                    loadUsers(true);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        paginator.detach();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clearing the source turns any later loadUsers call into a no-op.
        pageSource = null;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Rows are redrawn on start, since the adapter's event receiver is not registered while
        // the fragment is stopped.
        adapter.notifyDataSetChanged();
        EventBus.getInstance().register(adapter.getEventReceiver());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Stopping hides the spinner and removes the receiver registered in onStart, keeping the
        // register and unregister calls paired.
        mSwipeLayout.setRefreshing(false);
        EventBus.getInstance().unregister(adapter.getEventReceiver());
    }

    /**
     * Unlike onRefresh, this empties the list and resets the paginator at once, before the new
     * first page arrives.
     */
    public void reload()
    {
        paginator.reset();
        adapter.setHasMore(false);
        adapter.clear();
        adapter.notifyDataSetChanged();
        loadUsers(true);
    }

    @Override
    public void onRefresh()
    {
        loadUsers(true);
    }

    /**
     * Host contract returning one page of users for the given offset and size; the result is
     * observed on the UI scheduler.
     */
    public interface UserPageSource {
        Single<List<User>> fetchPage(int offset, int pageSize);
    }
}
