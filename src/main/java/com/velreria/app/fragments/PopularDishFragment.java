/*
 * Lists a venue's popular dishes, fetched ten at a time, and opens a dish screen when an item is
 * tapped. onCreate reads the venue id and makes the adapter, and onCreateView binds views, injects
 * dependencies and builds the pagination helper. Every resume of the view loads the next page
 * after the dishes already held. Retry reloads from the start, and load-more appends.
 */
package com.velreria.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.adapters.PopularDishAdapter;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.data.retrofit.VenueApi;
import com.velreria.app.feature.venue.timeline.VenueDishFoodActivity;
import com.velreria.app.fragments.base.BaseFragment;
import com.velreria.app.helpers.PaginationHelper;
import com.velreria.app.models.PopularDish;
import com.velreria.app.views.LoadingView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import javax.inject.Inject;

public class PopularDishFragment extends BaseFragment {
  private long venueId;
  private PopularDishAdapter adapter;

  @BindView(R.id.list)
  ListView mListView;

  private PaginationHelper helper;

  @Inject
  VenueApi popularDishApi;

  @Inject
  SchedulerProvider schedulers;

  /**
   * A new helper is built for each created view and detached in onDestroyView, while the adapter
   * from onCreate keeps its items across views.
   */
  private void setupList() {
    helper = new PaginationHelper();
    helper.setPageSize(10);
    helper.setAutoLoadEnabled(false);
    helper.attachTo(mListView);
    helper.getLoadingView().setMinimumHeight(0);

    helper.setLoadingListener(new LoadingView.LoadingListener() {
      @Override
      public void onRetry() {
        loadDishes(true);
      }

      @Override
      public void onLoadMore() {
        loadDishes(false);
      }
    });
  }

  private void loadDishes(final boolean refresh) {
    // Example: with 20 dishes held, loading more asks for offset 20 and 10 more; a refresh asks
    // from 0.
    int offset = refresh ? 0 : adapter.getCount();
    helper.showLoading();
    popularDishApi.getPopularDishes(venueId, offset, 10)
        .observeOn(schedulers.ui())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
        .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<PopularDish>>() {
          @Override
          public void onError(Throwable e) {
            dismissProgressDialog();
            helper.showError();
          }

          @Override
          public void onSuccess(List<PopularDish> popularDishes) {
            helper.setLoaded();
            // Old items are dropped only once the new page has arrived, and the list scrolls back
            // to the top.
            if (refresh) {
              adapter.clearItems();
              mListView.smoothScrollToPosition(0);
            }
            adapter.addItems(popularDishes);
            adapter.notifyDataSetChanged();
          }
        });
  }

  public static PopularDishFragment newInstance(long venueId) {
    Bundle arguments = new Bundle();
    // The same key is read back in onCreate.
    arguments.putLong("venue_id", venueId);
    PopularDishFragment fragment = new PopularDishFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  private void openDish(PopularDish dish) {
    Intent intent = new Intent(getActivity(), VenueDishFoodActivity.class);
    intent.putExtra("popular_dish", dish);
    startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // venueId stays 0 without arguments.
      venueId = getArguments().getLong("venue_id");
    }

    adapter = new PopularDishAdapter(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragments_divider_list, container, false);
    // Here binding comes before injection; both finish before the first resume calls loadDishes,
    // which needs the API and schedulers.
    ButterKnife.bind(this, view);

    ((VelreriaApplication) getActivity().getApplicationContext())
        .getAppComponent()
        .inject(this);

    setupList();
    mListView.setDivider(null);
    mListView.setAdapter(adapter);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDish((PopularDish) adapter.getItem(position));
      }
    });

    // Registered on the view's lifecycle, so it goes with the view. It fires on every resume with
    // refresh false, so each return appends the page after the current count, e.g. offset 0 the
    // first time and 10 after one page.
    getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleObserver() {
      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      void populateData() {
        loadDishes(false);
      }
    });

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    helper.detach();
  }
}
