/*
 * Shows a filterable list of locations and reports the tapped one through a
 * LocationSelectionCallback. That callback also supplies the data, through fetchLocations. Loading
 * starts on resume while the paginator is initial, and the retry action repeats it. Typing filters
 * the adapter; a fragment created as the last selector also shows an add entry with the typed
 * text. Tapped items whose getSubregions is true go to onSubregionSelected, and all others go to
 * onLocationSelected. The callback is set only by newInstance and is not stored in the arguments
 * bundle.
 */
package com.velreria.app.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.adapters.LocationAdapter;
import com.velreria.app.data.retrofit.LocationApi;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.fragments.base.BaseFragment;
import com.velreria.app.helpers.PaginationHelper;
import com.velreria.app.models.LocationSelectorItem;
import com.velreria.app.views.LoadingView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

public class SelectUserLocationFragment extends BaseFragment {
    @BindView(R.id.list)
    ListView mListView;
    @BindView(R.id.edit_search)
    EditText mSearchField;

    @Inject
    LocationApi locationApi;
    @Inject
    SchedulerProvider schedulers;

    /**
     * True only when the "last" argument is true; it enables the add entry while typing.
     */
    private boolean isLastSelector;
    private LocationAdapter locationAdapter;
    private PaginationHelper paginator;
    /**
     * Set by newInstance and used for both loading and selection, so it must be present before the
     * first resume or tap.
     */
    private LocationSelectionCallback listener;

    private void loadLocations()
    {
        paginator.showLoading();
        // A new Single is requested from the callback on each load, including retries.
        listener.fetchLocations().observeOn(schedulers.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<LocationSelectorItem>>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                        paginator.showError();
                    }

                    @Override
                    public void onSuccess(List<LocationSelectorItem> shards) {
                        paginator.setLoaded();
                        locationAdapter.addItems(shards);
                        // The same list is passed to both addItems and setAllItems before the
                        // single notify.
                        locationAdapter.setAllItems(shards);
                        locationAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The listener is assigned directly on the instance, next to the "last" flag in the arguments.
     */
    public static SelectUserLocationFragment newInstance(boolean isLast,
            LocationSelectionCallback locationSelectionListener)
    {
        Bundle args = new Bundle();
        args.putBoolean("last", isLast);
        SelectUserLocationFragment fragment = new SelectUserLocationFragment();
        fragment.setArguments(args);
        fragment.listener = locationSelectionListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        locationAdapter = new LocationAdapter(getActivity());
        paginator = new PaginationHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_user_location_select, container, false);
        ButterKnife.bind(this, rootView);
        // Injection runs here rather than in onCreate, so locationApi and schedulers are only
        // available once the view is being created.
        VelreriaApplication injector = (VelreriaApplication) getActivity().getApplicationContext();
        injector.getAppComponent().injectSelectUserLocationFragment(this);

        // A missing "last" argument reads as false, which keeps the default hint and no add entry.
        if (getArguments() != null && getArguments().getBoolean("last")) {
            mSearchField.setHint(R.string.hint_filter_add);
            isLastSelector = true;
        }
        mSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
                // The last selector offers to add the typed text as a new entry
                if (isLastSelector) {
                    // Clearing the text hides the add entry. Typing "Par" shows it with the text
                    // "Par", and each further change replaces that text.
                    if (arg0.length() == 0) {
                        locationAdapter.setShowAddItem(false);
                    } else {
                        locationAdapter.setShowAddItem(true);
                        locationAdapter.setAddItemText(arg0.toString());
                    }
                }
                // The adapter's Filter is applied on every change, including back to empty.
                // Android filters run the work off the UI thread and publish results later.
                locationAdapter.getFilter().filter(arg0);
            }
        });

        paginator.attachTo(mListView);
        paginator.getLoadingView().setMinimumHeight(0);
        paginator.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRetry() {
                loadLocations();
            }
        });
        mListView.setAdapter(locationAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                LocationSelectorItem location = locationAdapter.getItem(i);
                // The item is marked selected in the adapter before the callback runs.
                locationAdapter.setSelectedItem(location);
                if (location.getSubregions()) {
                    listener.onSubregionSelected(location);
                } else {
                    listener.onLocationSelected(location);
                }
            }
        });
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void populateData() {
                // This checks getState directly, where the other list fragments use isInitial.
                if (paginator.getState() == PaginationHelper.PaginationState.INITIAL) {
                    loadLocations();
                }
            }
        });

        // Tells BaseFragment that the view and its listeners are in place.
        onViewSetupComplete();
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        paginator.detach();
    }

    /**
     * Contract for the host. The fetchLocations Single is only observed on the UI scheduler, so
     * the thread it runs on is up to the implementation.
     */
    public interface LocationSelectionCallback {
        void onLocationSelected(LocationSelectorItem location);

        void onSubregionSelected(LocationSelectorItem location);

        Single<List<LocationSelectorItem>> fetchLocations();
    }
}
