/*
 * Full-screen dialog that lists neighbourhoods from a host-supplied loader under a "Current
 * Location" row, with a search box that filters the list and a clear-filter header. Loader and
 * listener come from newInstance or, when the host is recreated, from the attaching context.
 * onCreate builds the adapter once. onCreateView binds the views, injects the scheduler and
 * analytics helper, and wires the header, the search and retry, plus a resume observer that loads
 * while the adapter is empty. A pick, the current-location choice or a clear goes to the listener
 * and the dialog dismisses itself; failed loads show a toast and the retry state.
 */
package com.velreria.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.adapters.NeighbourHoodAdapter;
import com.velreria.app.data.RetrofitException;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.fragments.base.BaseDialogFragment;
import com.velreria.app.helpers.AppHelper;
import com.velreria.app.helpers.PaginationHelper;
import com.velreria.app.models.Neighbourhood;
import com.velreria.app.views.LoadingView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import javax.inject.Inject;
import timber.log.Timber;

/**
 * Dialog for filtering by neighbourhood
 */
public class WishlistNeighbourhoodDialog extends BaseDialogFragment implements NeighbourHoodAdapter.NeighbourhoodListener {
    /**
     * Both injected fields are filled in onCreateView. Only code registered after that call uses
     * them.
     */
    @Inject SchedulerProvider schedulerProvider;
    @Inject AnalyticsHelper analyticsTracker;

    //view bindings
    @BindView(R.id.edit_search) EditText mEditSearch;
    @BindView(R.id.listview) ListView mListView;
    @BindView(R.id.dialog_title) TextView mDialogTitle;

    /**
     * Created in onCreate, so its rows outlive a rebuilt view. Its emptiness decides whether a
     * resume loads.
     */
    private NeighbourHoodAdapter neighbourhoodAdapter;
    private WishlistNeighbourhoodDialog.NeighbourhoodLoader loader;
    private ExploreNeighbourhoodDialog.ExploreNeighbourhoodCallbacks listener;

    /**
     * Header row inside the list. It is visible only while a location or neighbourhood filter is
     * set and the search text is empty.
     */
    private LinearLayout clearFilterContainer;

    /**
     * Built for each new view. It shows the loading and error state on the list and calls back
     * onRetry.
     */
    private PaginationHelper loadingHelper;

    /**
     * Sets loader and listener, which onAttach takes from the host again after a restore.
     * onCreateView and loadNeighbourhoods call both without null checks.
     */
    public static WishlistNeighbourhoodDialog newInstance(WishlistNeighbourhoodDialog.NeighbourhoodLoader loader, ExploreNeighbourhoodDialog.ExploreNeighbourhoodCallbacks listener) {
        WishlistNeighbourhoodDialog neighbourhoodDialog = new WishlistNeighbourhoodDialog();

        neighbourhoodDialog.loader = loader;
        neighbourhoodDialog.listener = listener;

        return neighbourhoodDialog;
    }

    //screen UX callbacks

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog restored with its recreated host takes the host back as loader and listener.
        if (context instanceof WishlistNeighbourhoodDialog.NeighbourhoodLoader) {
            loader = (WishlistNeighbourhoodDialog.NeighbourhoodLoader) context;
        }
        // A host implementing neither interface leaves the values set by newInstance in place.
        if (context instanceof ExploreNeighbourhoodDialog.ExploreNeighbourhoodCallbacks) {
            listener = (ExploreNeighbourhoodDialog.ExploreNeighbourhoodCallbacks) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Dialog dialog = getDialog();

        // The dialog exists by this point, so its window can take the DialogAnimation style.
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is available here because onAttach has already run.
        neighbourhoodAdapter = new NeighbourHoodAdapter(getActivity());

        // setStyle must be called before the dialog is built for the full-screen theme to apply.
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.dialog_neighbourhood_filter_list, container, false);

        // Binding comes first, because every later step uses the bound views.
        ButterKnife.bind(this, v);

        // Inflating against the list without attaching gives the header layout params that suit a
        // list row.
        final View clearFilterView = inflater.inflate(R.layout.list_item_clear_filter, mListView, false);

        ((VelreriaApplication) getActivity().getApplicationContext()).getAppComponent().inject(this);

        // The header is added before setAdapter and marked not selectable. Its taps reach only the
        // container's own click listener.
        mListView.addHeaderView(clearFilterView, null, false);
        clearFilterContainer = (LinearLayout) clearFilterView.findViewById(R.id.clear_filter_container);

        mDialogTitle.setText("Neighbourhoods");

        mListView.setAdapter(neighbourhoodAdapter);

        loadingHelper = new PaginationHelper();

        loadingHelper.attachTo(mListView);

        // The adapter reports row taps through onNeighbourhoodSelected and onMoreClicked.
        neighbourhoodAdapter.setListener(this);

        // Retry always reloads from offset 0. onLoadMore is empty, so no further pages are
        // requested.
        loadingHelper.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onRetry() {
                loadNeighbourhoods(true);
            }

            @Override
            public void onLoadMore() {

            }
        });

        // The header appears when either a location filter or a neighbourhood filter is set.
        // Tapping it reports the clear and dismisses without any pick.
        if (listener.isLocationFilterSet() || listener.isNeighbourhoodFilterSet()) {
            clearFilterContainer.setVisibility(View.VISIBLE);
            clearFilterContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onNeighbourhoodFilterCleared();
                    dismiss();
                }
            });
        } else {
            clearFilterContainer.setVisibility(View.GONE);
        }

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An Android Filter runs on a worker thread and publishes its results later, so
                // the list changes after this returns.
                neighbourhoodAdapter.getFilter().filter(charSequence);
                // If the header is visible, any change hides it. Otherwise an empty text shows it
                // again while a filter is set. For example, with a filter set, typing "b" hides
                // the header and deleting "b" shows it.
                if (clearFilterContainer.getVisibility() == View.VISIBLE) {
                    clearFilterContainer.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(charSequence)) {
                    if (listener.isLocationFilterSet() || listener.isNeighbourhoodFilterSet()) {
                        clearFilterContainer.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Observes the fragment's own lifecycle. Each resume that finds the adapter empty, such as
        // the first showing or one after a failed load, starts a fresh load.
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void populateData() {
                if (neighbourhoodAdapter.isEmpty()) {
                    loadNeighbourhoods(true);
                }
            }
        });

        return v;
    }

    /**
     * The binding calls this when the title view is tapped. Hiding the keyboard first stops it
     * lingering once the dialog is gone.
     */
    @OnClick(R.id.dialog_title)
    public void dismissDialog() {
        AppHelper.hideKeyboard(getActivity(), mEditSearch);
        this.dismiss();
    }

    @Override
    public void onNeighbourhoodSelected(Neighbourhood neighbourhood) {
        // The listener receives the pick before analytics records it and before the dialog closes.
        listener.onNeighbourhoodPicked(neighbourhood);
        AnalyticsEvents.trackNeighbourhoodSelected(analyticsTracker, neighbourhood);
        AppHelper.hideKeyboard(getActivity(), mEditSearch);
        dismiss();
    }

    @Override
    public void onMoreClicked() {
        listener.onCurrentLocationSelected();
        dismiss();
    }

    //data requests

    private void loadNeighbourhoods(final boolean refresh) {
        // The loading state shows at once, before the request is built.
        loadingHelper.showLoading();

        // Both callers in this class pass true, so each request starts at offset 0 and asks for 10
        // neighbourhoods.
        int offset = refresh ? 0 : neighbourhoodAdapter.getCount();

        // Callbacks are observed on the UI scheduler because they touch the adapter and views.
        // AutoDispose disposes the request at the lifecycle event matching the one current at
        // subscription, for example ON_PAUSE for a load started on resume. A load cut short leaves
        // the adapter empty, so the next resume retries.
        loader.fetchNeighbourhoods(offset, 10).observeOn(schedulerProvider.ui()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribeWith(new DisposableSingleObserver<List<Neighbourhood>>() {
            @Override
            public void onError(Throwable e) {
                // An error leaves the adapter unchanged. After a failed first load the list stays
                // empty until a retry or the next resume.
                showError(e);
                loadingHelper.showError();
            }

            @Override
            public void onSuccess(List<Neighbourhood> neighbourhoods) {
                loadingHelper.hideLoading();
                // A refresh rebuilds the list as a highlighted "Current Location" row, then a
                // "Neighbourhoods" separator, then the fetched page, so earlier rows are never
                // repeated.
                if (refresh) {
                    neighbourhoodAdapter.clearItems();
                    neighbourhoodAdapter.addHighlightedItem("Current Location");
                    neighbourhoodAdapter.addSeparator("Neighbourhoods");
                }
                neighbourhoodAdapter.addNeighbourhoods(neighbourhoods);
                // The list redraws once, after the clear and all additions.
                neighbourhoodAdapter.notifyDataSetChanged();
            }
        });
    }

    //common data error handler

    public void showDefaultError() {
        showMessage(R.string.error_default);
    }

    public void showMessage(int resId) {
        // Without an attached activity there is no context for a toast, so the message is dropped.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_LONG).show();
    }

    public void showError(Throwable e) {
        // Every error is logged, but only a RetrofitException produces a toast. NO_CONNECTION maps
        // to the network message and any other kind to the default one.
        Timber.e(e);
        if (e instanceof RetrofitException) {
            final RetrofitException retrofitError = (RetrofitException) e;
            switch (retrofitError.getKind()) {
                case NO_CONNECTION:
                    showMessage(R.string.error_network);
                    break;
                default:
                    showDefaultError();
            }
        }
    }

    //callback interfaces

    public interface NeighbourhoodLoader {
        /**
         * Called with an offset and a page size. This dialog always asks for 10.
         */
        Single<List<Neighbourhood>> fetchNeighbourhoods(int offset, int limit);
    }
}
