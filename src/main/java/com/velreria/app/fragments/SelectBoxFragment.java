/*
 * Shows the user's boxes in a list and acts on the one tapped. Boxes come from the cache in Global
 * when it holds any. Otherwise one BoxApi request fetches the first ten, and the result is saved
 * back to that cache. Loading starts on resume while the paginator is still initial, and the retry
 * action repeats it. A tap either returns the box and post to the calling activity as its result,
 * or, when a food id was given, starts ReburpService for that food and box; both paths then finish
 * the activity. The menu's add action opens EditBoxActivity, and a box it returns is selected the
 * same way through onActivityResult.
 */
package com.velreria.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.activities.EditBoxActivity;
import com.velreria.app.adapters.BoxAdapter;
import com.velreria.app.data.retrofit.BoxApi;
import com.velreria.app.feature.FoodEvent;
import com.velreria.app.feature.ReburpEvent;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.feature.writereview.EditFoodActivity;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.fragments.base.BaseFragment;
import com.velreria.app.feature.ActivityHelper;
import com.velreria.app.helpers.Global;
import com.velreria.app.helpers.PaginationHelper;
import com.velreria.app.dialog.progress.ProgressDialogs;
import com.velreria.app.models.Box;
import com.velreria.app.models.FoodPost;
import com.velreria.app.services.ReburpService;
import com.velreria.app.views.LoadingView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import javax.inject.Inject;

public class SelectBoxFragment extends BaseFragment {
    @BindView(R.id.list)
    ListView mListView;
    private BoxAdapter adapter;
    /**
     * Zero means no food id was given, and selectBox then hands the box back instead of reburping;
     * newInstanceWithFoodId(0) therefore behaves like the post variant.
     */
    private long foodId = 0;
    /**
     * Post supplied by newInstanceWithPost; it is passed back unchanged next to the chosen box in
     * the result intent.
     */
    private FoodPost foodPost;
    /**
     * Drives the list footer's loading, error and loaded states; only the first page is ever
     * requested here.
     */
    private PaginationHelper paginator;

    /**
     * Shared injected subject that receives a ReburpEvent just before the reburp service is
     * started.
     */
    @Inject
    io.reactivex.subjects.PublishSubject<FoodEvent> eventSubject;
    @Inject
    AnalyticsHelper eventTracker;
    @Inject
    BoxApi boxApi;
    @Inject
    SchedulerProvider schedulers;

    // Uses the cached boxes when there are any, otherwise fetches the first page.
    private void loadBoxes()
    {
        // This is the same cache that onSuccess below fills through saveBoxList, so only the first
        // open of an empty cache reaches the network.
        List<Box> boxes = Global.with(getActivity()).getBoxes();
        if (boxes != null && !boxes.isEmpty()) {
            adapter.addItems(boxes);
            paginator.setLoaded();
        } else {
            paginator.showLoading();
            // Requests offset 0 with a page size of 10 for the current user. AutoDispose ties the
            // subscription to this fragment's lifecycle, so a response arriving after the matching
            // end event is dropped.
            boxApi.getBoxes(Global.with(getActivity()).getUserId(), 0, 10)
                  .observeOn(schedulers.ui())
                  .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                  .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<Box>>() {
                      @Override
                      public void onError(Throwable e) {
                          handleError(e);
                          // The error state offers retry, whose listener in onCreateView calls
                          // loadBoxes again.
                          paginator.showError();
                      }

                      @Override
                      public void onSuccess(List<Box> boxes) {
                          adapter.addItems(boxes);
                          adapter.notifyDataSetChanged();
                          // Caching here means later opens take the first branch and skip the
                          // request.
                          Global.with(getActivity()).saveBoxList(boxes);
                          paginator.setLoaded();
                      }
                  });
        }
    }
    /**
     * Builds a fragment with only the "post" argument, so foodId stays 0 and a selection returns
     * the box to the caller.
     */
    public static Fragment newInstanceWithPost(FoodPost post)
    {
        Bundle args = new Bundle();
        args.putParcelable("post", post);
        Fragment fragment = new SelectBoxFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a fragment with only "food_id", so a selection reburps that food into the chosen box,
     * while foodPost stays null.
     */
    public static SelectBoxFragment newInstanceWithFoodId(long foodId)
    {
        Bundle args = new Bundle();
        args.putLong("food_id", foodId);
        SelectBoxFragment fragment = new SelectBoxFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // Without a food id the chosen box is handed back to the caller; otherwise the food is reburped into it.
    private void selectBox(Box box)
    {
        try {
            Activity activity = getActivity();

            if (foodId == 0) {
                Intent data = new Intent();
                data.putExtra("box", box);
                data.putExtra("post", foodPost);
                // The result is set before finish so the caller receives RESULT_OK with the "box"
                // and "post" extras.
                activity.setResult(Activity.RESULT_OK, data);
            } else {
                // Subscribers to the shared subject are told about the reburp before the service
                // is started.
                eventSubject.onNext(new ReburpEvent(foodId));
                Intent mServiceIntent = new Intent(activity, ReburpService.class);
                // createArguments packs the food id and the chosen box's id into the service's
                // extras.
                mServiceIntent.putExtras(ReburpService.createArguments(foodId, box.getId()));
                activity.startService(mServiceIntent);
                AnalyticsEvents.trackReburp(eventTracker);
                ActivityHelper helper = new ActivityHelper(activity);
                helper.recordAction();
                Toast.makeText(activity, R.string.toast_reburp,
                        Toast.LENGTH_SHORT).show();
            }
            // Both branches mark the draft saved and then close the activity.
            EditFoodActivity.setDraftSaved(true);
            activity.finish();
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().setCustomKey("box", box.toString());
            Toast.makeText(requireContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only request code 4000, started by the add menu item, and selects the newly created
     * box as if it had been tapped in the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored, so data is not read for them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch(requestCode) {
            case 4000:
                Box box = data.getParcelableExtra("box");
                selectBox(box);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        VelreriaApplication injector = (VelreriaApplication) getActivity().getApplicationContext();

        injector.getAppComponent().injectSelectBoxFragment(this);
        if (getArguments() != null) {
            foodId = getArguments().getLong("food_id");
            foodPost = getArguments().getParcelable("post");
        }
        setProgressDialog(ProgressDialogs.create(getActivity(), R.string.progress_loading));
        adapter = new BoxAdapter(getActivity());
        paginator = new PaginationHelper();
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first leaves only the create_box items, dropping any items already placed in
        // the menu.
        menu.clear();
        inflater.inflate(R.menu.create_box, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragments_divider_list, container, false);
        ButterKnife.bind(this, rootView);
        paginator.attachTo(mListView);
        paginator.getLoadingView().setMinimumHeight(0);
        paginator.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRetry() {
                // Retry reruns the whole cache-or-fetch choice, not just the request.
                loadBoxes();
            }
        });
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The tapped row's adapter item is cast to Box and handled by selectBox.
                selectBox((Box) adapter.getItem(i));
            }
        });
        // The observer is added to each new view's lifecycle, but it loads only while the
        // paginator, which outlives the view, is still initial.
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void populateData() {
                if(paginator.isInitial()){
                    loadBoxes();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaching releases the paginator from the ListView of the view being destroyed.
        paginator.detach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.add:
                Intent i = new Intent(getActivity(), EditBoxActivity.class);
                i.setAction("com.velreria.app.NEW_BOX");
                // The request code 4000 must match the case in onActivityResult for the new box to
                // be picked up.
                startActivityForResult(i, 4000);
                return true;
            default:
                break;
        }
        // Returning false leaves unknown items to other handlers.
        return false;
    }
}
