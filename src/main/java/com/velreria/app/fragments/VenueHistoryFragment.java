/*
 * Shows a venue's activity history in a ListView, fetched from ActivityStreamApi ten entries at a
 * time. Each request uses the adapter's current count as the offset, so every load continues where
 * the last one ended. Loads start on resume while the paginator is initial, and again on the
 * adapter's load-more request or the paginator's load-more and retry actions. Each success appends
 * entries and lets the paginator decide whether more remain. The ButterKnife binding is kept so
 * onDestroyView can clear the bound view.
 */
package com.velreria.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.adapters.VenueHistoryAdapter;
import com.velreria.app.adapters.base.BaseViewTypeAdapter;
import com.velreria.app.data.retrofit.ActivityStreamApi;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.fragments.base.BaseFragment;
import com.velreria.app.helpers.PaginationHelper;
import com.velreria.app.models.ActivityStream;
import com.velreria.app.views.LoadingView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import javax.inject.Inject;

public class VenueHistoryFragment extends BaseFragment implements BaseViewTypeAdapter.PagedAdapterListener {
    @BindView(R.id.list)
    ListView mListView;

    private VenueHistoryAdapter adapter;
    private PaginationHelper paginator;
    private Unbinder unbinder;

    /**
     * Read from the "venue_id" argument; it stays 0 when no arguments were given.
     */
    private long venueId;
    @Inject
    ActivityStreamApi venueApi;
    @Inject
    SchedulerProvider schedulers;

    private void loadHistory()
    {
        paginator.showLoading();
        // With 20 entries shown, this requests offset 20 and size 10; a retry after a failure asks
        // again for the same offset.
        venueApi.getVenueHistory(venueId, adapter.getCount(), 10)
                .observeOn(schedulers.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<ActivityStream<Object>>>() {

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                        paginator.showError();
                    }

                    @Override
                    public void onSuccess(List<ActivityStream<Object>> histories) {
                        adapter.addItems(histories);
                        // The adapter's has-more flag follows whether the paginator reports MORE
                        // for this page.
                        adapter.setHasMore(paginator.onItemsLoaded(histories.size(),
                                adapter.getCount()) == PaginationHelper.PaginationState.MORE);
                        // Notifying after setHasMore lets the list show the new rows and the
                        // updated has-more state together.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public static VenueHistoryFragment newInstance(long venueId)
    {
        Bundle args = new Bundle();
        args.putLong("venue_id", venueId);
        VenueHistoryFragment fragment = new VenueHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMoreRequested()
    {
        // The adapter's load-more callback follows the same path as the paginator's load-more and
        // retry actions.
        loadHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            venueId = getArguments().getLong("venue_id");
        }

        adapter = new VenueHistoryAdapter(getActivity());
        adapter.setLoadMoreListener(this);
        paginator = new PaginationHelper();
        paginator.setPageSize(10);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragments_card_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        VelreriaApplication injector = (VelreriaApplication) getActivity().getApplicationContext();
        // Injection runs during view creation, before the resume observer's first loadHistory
        // needs venueApi and schedulers.
        injector.getAppComponent().injectVenueHistoryFragment(this);
        paginator.attachTo(mListView);
        paginator.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadHistory();
            }

            @Override
            public void onRetry() {
                loadHistory();
            }
        });
        mListView.setAdapter(adapter);
        // The observer is added for each new view, but it loads only while the paginator, which is
        // created once in onCreate, is still initial.
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void populateData() {
                if(paginator.isInitial()){
                    loadHistory();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The paginator is detached from the list before unbind clears mListView; each view has
        // its own binding, so unbind runs once per binding.
        paginator.detach();
        unbinder.unbind();
    }
}
