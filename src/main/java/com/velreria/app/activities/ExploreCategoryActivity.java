/*
 * Shows the current city's categories as a searchable list. Tapping a category either opens a
 * search for it or, in filter mode, hands it back to the caller as an activity result. Each load
 * first fills the list from the stored categories whose ids are kept on the city record, then
 * always fetches from the remote source. The fetched list is saved and its ids are written back to
 * the city, but it only reaches the screen when nothing was shown from storage. Loads start on
 * resume while the list is empty, on retry and on pull-to-refresh.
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
import com.velreria.app.adapters.ExploreCategoryAdapter;
import com.velreria.app.data.category.CategoryRemoteSource;
import com.velreria.app.data.dao.CategoryDao;
import com.velreria.app.data.dao.CityDao;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.feature.deeplink.WebDeepLink;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.feature.search.SearchActivity;
import com.velreria.app.models.Category;
import com.velreria.app.models.City;
import com.velreria.app.views.LoadingView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@WebDeepLink
public class ExploreCategoryActivity extends ExploreBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ExploreCategoryAdapter.OnCategoryClickListener {

    @Inject CategoryRemoteSource categoryRemoteSource;
    @Inject CityDao cityRepository;
    @Inject CategoryDao categoryRepository;
    @Inject SchedulerProvider schedulers;
    @Inject AnalyticsHelper analytics;

    private ExploreCategoryAdapter adapter;
    /**
     * True when a caller opens this screen to pick a category; it chooses the toolbar title,
     * whether a leading "None" row is added, and whether a tap returns a result or opens search.
     */
    private boolean isFilter;
    /**
     * Category passed in by the caller; it is given to the adapter and used as the label in
     * search-result analytics, which gets an empty label when this is null.
     */
    private Category category;
    private String source;

    /**
     * Only in filter mode, puts a "None" row with id 0 at position 0. Callers run it after
     * addItems and before notifyDataSetChanged, so the row sits above the loaded items and is
     * drawn in the same refresh.
     */
    private void addNoneOption() {
        if (isFilter) {
            final Category none = new Category(0, "None");
            adapter.insertItem(0, none);
        }
    }

    private void loadCategories(int cityId) {
        // Clearing first keeps a refresh or retry from stacking a second copy of the rows.
        adapter.clearItems();
        listHelper.showLoading();
        final City city = cityRepository.getCity(cityId);
        if (city != null && city.getCategoryIds() != null) {
            // The stored string is comma separated with a trailing comma, as onSuccess writes it.
            // split drops the trailing empty piece and the isEmpty check skips any other, so
            // "3,7," gives [3, 7]. A non-numeric piece makes parseInt throw out of this method.
            final String[] ids = city.getCategoryIds().split((","));
            final List<Integer> idList = new ArrayList<>();
            for (String id: ids) {
                if (!id.isEmpty()) {
                    idList.add(Integer.parseInt(id));
                }
            }
            List<Category> list = categoryRepository.getCategoriesByIds(idList);
            // Stored rows are shown at once, before the remote result arrives.
            if (list != null && list.size() > 0) {
                adapter.addItems(list);
                addNoneOption();
                adapter.notifyDataSetChanged();
            }
        }
        // The fetch runs even when stored rows were shown. Results are delivered on the UI
        // scheduler because both callbacks touch the adapter, and AutoDispose ties the
        // subscription to this activity's lifecycle.
        categoryRemoteSource.fetchCategories(true)
                .observeOn(schedulers.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<Category>>() {
                    @Override
                    public void onError(Throwable e) {
                        listHelper.hideLoading();
                        // The error is shown only when nothing is on screen, so stored rows stay
                        // visible after a failed fetch.
                        if (adapter.isEmpty()) {
                            ExploreCategoryActivity.this.showErrorMessage(e.getMessage());
                            listHelper.showError();
                        }
                    }

                    @Override
                    public void onSuccess(List<Category> categories) {
                        listHelper.hideLoading();
                        categoryRepository.saveCategories(categories);
                        // With no stored city the ids are not remembered; only the categories
                        // themselves are saved.
                        if (city != null) {
                            // Remember the fetched ids on the city for the next cached load
                            String ids = "";
                            // Each id is followed by a comma, so ids 1 and 2 give "1,2,", the
                            // format the stored path splits.
                            for (Category category : categories) {
                                ids += category.getId() + ",";
                            }
                            city.setCategoryIds(ids);
                            cityRepository.updateCity(city);
                        }
                        // Fetched data never replaces rows already shown; when stored rows exist,
                        // the fetched list is saved and appears only on the next load.
                        if (adapter.isEmpty()) {
                            adapter.addItems(categories);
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
            setToolbarTitle(R.string.select_category_title);
        }
        else {
            setToolbarTitle(R.string.text_categories);
        }
    }

    @Override
    public void onCategoryClick(Category category) {
        if (isFilter) {
            Intent data = new Intent();
            data.putExtra("category", category);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        else {
            final Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("query", category.getName());
            intent.putExtra("source", source);
            startActivity(intent);
        }
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        adapter.getFilter().filter(newQuery);
        AnalyticsEvents.trackSearchQuery(analytics, newQuery, source, "ExploreCategory");
        if (category != null && category.getName() != null) {
            AnalyticsEvents.trackSearchResult(analytics, newQuery, category.getName(),
                    String.valueOf(categoryRepository.getAllCategories().size()), Collections.emptyMap());
        } else {
            AnalyticsEvents.trackSearchResult(analytics, newQuery, "",
                    String.valueOf(categoryRepository.getAllCategories().size()), Collections.emptyMap());
        }
        return false;
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        // Retry reloads for the current city; onLoadMore does nothing on this screen.
        listHelper.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onRetry() {
                loadCategories(currentCityId());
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
            category = intent.getParcelableExtra("category");
        }
        super.onCreate(savedInstanceState);
        setupListView();

        // The adapter receives the caller's category and the filter flag and is attached before
        // the first load, which the resume observer starts.
        adapter = new ExploreCategoryAdapter(this, category);
        adapter.setOnCategoryClickListener(this);
        mListView.setAdapter(adapter);
        adapter.setFilterMode(isFilter);

        AnalyticsEvents.trackExploreCategoriesViewed(analytics);

        // Kept so analytics and any search opened from here can name where the user came from.
        source = getIntent().getStringExtra("source");

        // Runs on every resume but loads only while the list is empty and currentUserId is
        // non-zero, so returning from a search keeps the rows already shown.
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void populateData() {
                if (adapter.isEmpty() && currentUserId != 0) {
                    loadCategories(currentCityId());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        searchView.setQueryHint(getString(R.string.search_categories));
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        loadCategories(currentCityId());
    }
}
