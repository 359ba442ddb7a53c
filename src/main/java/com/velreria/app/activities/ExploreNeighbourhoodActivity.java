/*
 * Lists the current city's neighbourhoods for searching, or for picking one that is returned to
 * the caller. Each load shows the stored neighbourhoods whose ids are recorded on the city, then
 * always fetches the remote list. The fetched list is saved and its ids are rewritten on the city,
 * but it is only displayed when storage gave nothing. The resume observer, retry and
 * pull-to-refresh all start the same load.
 */
package com.velreria.app.activities;

import javax.inject.Inject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.adapters.NeighbourhoodAdapter;
import com.velreria.app.data.dao.CityDao;
import com.velreria.app.data.dao.NeighbourhoodDao;
import com.velreria.app.data.neighbourhood.NeighbourhoodRemoteSource;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.feature.deeplink.WebDeepLink;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.feature.search.SearchActivity;
import com.velreria.app.models.City;
import com.velreria.app.models.Neighbourhood;
import com.velreria.app.views.LoadingView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@WebDeepLink
public class ExploreNeighbourhoodActivity extends ExploreBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, NeighbourhoodAdapter.OnNeighbourhoodClickListener {

    @Inject NeighbourhoodRemoteSource neighbourhoodRemoteSource;
    @Inject CityDao cityRepository;
    @Inject NeighbourhoodDao neighbourhoodRepository;
    @Inject SchedulerProvider schedulers;
    @Inject AnalyticsHelper analytics;

    private NeighbourhoodAdapter adapter;
    /**
     * Picker mode from the "is_filter" extra; it picks the toolbar title, adds a "None" row and
     * makes a tap return a result.
     */
    private boolean isFilter;
    /**
     * Set from "is_edit_profile"; like filter mode it makes a tap return a result, but it adds no
     * "None" row and keeps the normal title.
     */
    private boolean isEditProfile;
    /**
     * Neighbourhood handed in by the caller, passed to the adapter and used as the analytics label
     * when present.
     */
    private Neighbourhood neighbourhood;
    private String source;

    /**
     * In filter mode, a "None" neighbourhood with id 0 goes in at index 0. It is called after the
     * items are added and before the refresh, so it lands on top in one redraw.
     */
    private void addNoneOption() {
        if (isFilter) {
            final Neighbourhood none = new Neighbourhood(0, "None");
            adapter.insertItem(0, none);
        }
    }

    private void loadNeighbourhoods(int cityId) {
        // The list is cleared so that reloads replace rows rather than appending to them.
        adapter.clearItems();
        listHelper.showLoading();
        final City city = cityRepository.getCity(cityId);
        if (city != null && city.getNeighbourhoodIds() != null) {
            // The city stores ids as "a,b," with a trailing comma. split drops the final empty
            // piece and isEmpty skips any others, so "4,9," becomes [4, 9]. parseInt throws on
            // anything non-numeric.
            final String[] ids = city.getNeighbourhoodIds().split((","));
            final List<Integer> idList = new ArrayList<>();
            for (String id: ids) {
                if (!id.isEmpty()) {
                    idList.add(Integer.parseInt(id));
                }
            }
            List<Neighbourhood> list = neighbourhoodRepository.getNeighbourhoodsByIds(idList);
            // Stored neighbourhoods are displayed straight away while the network request is in
            // flight.
            if (list.size() > 0) {
                adapter.addItems(list);
                addNoneOption();
                adapter.notifyDataSetChanged();
            }
        }
        // The remote request is made whether or not stored rows were found. observeOn moves the
        // callbacks to the UI thread for the adapter, and the AutoDispose scope ends the
        // subscription with the activity lifecycle.
        neighbourhoodRemoteSource.fetchNeighbourhoods(true)
                .observeOn(schedulers.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<Neighbourhood>>() {
                    @Override
                    public void onError(Throwable e) {
                        listHelper.hideLoading();
                        // Failure only surfaces when the list is empty; stored rows stay on screen
                        // otherwise.
                        if (adapter.isEmpty()) {
                            ExploreNeighbourhoodActivity.this.handleError(e);
                            listHelper.showError();
                        }
                    }

                    @Override
                    public void onSuccess(List<Neighbourhood> neighbourhoods) {
                        listHelper.hideLoading();
                        neighbourhoodRepository.saveNeighbourhoods(neighbourhoods);
                        // If the city was not stored, only the neighbourhoods are saved and no id
                        // list is kept.
                        if (city != null) {
                            // Remember the fetched ids on the city for the next cached load
                            String ids = "";
                            // Every id gets a trailing comma, e.g. 5 and 8 give "5,8,", matching
                            // the format the stored path splits.
                            for (Neighbourhood neighbourhood : neighbourhoods) {
                                ids += neighbourhood.getId() + ",";
                            }
                            city.setNeighbourhoodIds(ids);
                            cityRepository.updateCity(city);
                        }
                        // Rows already on screen are not swapped out; fresh data saved here shows
                        // up on the next load.
                        if (adapter.isEmpty()) {
                            adapter.addItems(neighbourhoods);
                            addNoneOption();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        if (isFilter) {
            setToolbarTitle(R.string.select_neighbourhood_title);
        }
        else {
            setToolbarTitle(R.string.text_neighbourhoods);
        }
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // The base class handles the query first, then the adapter is filtered. Two analytics
        // events are sent: the query, and a result with the caller's neighbourhood name or "" plus
        // the stored neighbourhood count. false is returned.
        super.onQueryTextChange(newQuery);
        adapter.getFilter().filter(newQuery);
        AnalyticsEvents.trackSearchQuery(analytics, newQuery, source, "ExploreNeighbourhood");
        if (neighbourhood != null && neighbourhood.getName() != null) {
            AnalyticsEvents.trackSearchResult(analytics, newQuery, neighbourhood.getName(),
                    String.valueOf(neighbourhoodRepository.getAllNeighbourhoods().size()), Collections.emptyMap());
        } else {
            AnalyticsEvents.trackSearchResult(analytics, newQuery, "",
                    String.valueOf(neighbourhoodRepository.getAllNeighbourhoods().size()), Collections.emptyMap());
        }
        return false;
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        // Retry repeats the load for the current city; load-more is a no-op here.
        listHelper.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onRetry() {
                loadNeighbourhoods(currentCityId());
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        ((VelreriaApplication)getApplicationContext()).getAppComponent().inject(this);

        final Intent intent = getIntent();
        if (intent != null) {
            isFilter = intent.getBooleanExtra("is_filter", false);
            neighbourhood = intent.getParcelableExtra("neighbourhood");
            isEditProfile = intent.getBooleanExtra("is_edit_profile", false);
        }
        super.onCreate(savedInstanceState);
        setupListView();

        // The adapter gets the caller's neighbourhood and the filter flag before the first load
        // begins.
        adapter = new NeighbourhoodAdapter(this, neighbourhood);
        adapter.setOnNeighbourhoodClickListener(this);
        mListView.setAdapter(adapter);
        adapter.setFilterMode(isFilter);

        AnalyticsEvents.trackExploreNeighbourhoodsViewed(analytics);

        // Source of the visit, forwarded to search and analytics.
        source = getIntent().getStringExtra("source");

        // Fires on each resume but only loads when the list is empty and currentUserId is not 0,
        // so coming back from a search does not refetch.
        getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void populateData() {
                if (adapter.isEmpty() && currentUserId != 0) {
                    loadNeighbourhoods(currentCityId());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        searchView.setQueryHint(getString(R.string.search_neighbourhoods));
        return true;
    }

    @Override
    public void onNeighbourhoodClick(Neighbourhood neighbourhood) {
        if (!isFilter && !isEditProfile) {
            final Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("query", neighbourhood.getName());
            intent.putExtra("source", source);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("neighbourhood", neighbourhood);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        loadNeighbourhoods(currentCityId());
    }
}
