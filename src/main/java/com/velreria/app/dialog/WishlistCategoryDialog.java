/*
 * Full-screen dialog that lists categories from a host-supplied loader, narrows them as the user
 * types, and reports a pick or a filter clear to the host listener before dismissing itself.
 * Loader and listener come from newInstance or, when the host is recreated, from the attaching
 * context in onAttach. onCreate builds the adapter once. onCreateView binds the views, injects the
 * scheduler and analytics helper, adds the clear-filter header and registers a view-lifecycle
 * observer that loads whenever the view resumes with an empty adapter. loadCategories fetches a
 * page on the UI scheduler, tied to the fragment lifecycle, and either refills the adapter or
 * shows a toast and the retry state.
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
import com.velreria.app.adapters.CategoryAdapter;
import com.velreria.app.data.RetrofitException;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.fragments.base.BaseDialogFragment;
import com.velreria.app.helpers.AppHelper;
import com.velreria.app.helpers.PaginationHelper;
import com.velreria.app.models.Category;
import com.velreria.app.views.LoadingView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import javax.inject.Inject;
import timber.log.Timber;

/**
 * Dialog for filtering by category.
 */
public class WishlistCategoryDialog extends BaseDialogFragment implements CategoryAdapter.CategoryClickListener {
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
     * Created in onCreate rather than per view, so loaded rows outlive a rebuilt view. Its
     * emptiness decides whether a resume starts a load.
     */
    private CategoryAdapter categoryAdapter;
    private WishlistCategoryDialog.CategoryLoader loader;
    /**
     * Built for each new view. It shows the loading and error state on the list and calls back
     * onRetry.
     */
    private PaginationHelper loadingHelper;
    private ExploreCategoryDialog.ExploreCategoryCallbacks listener;
    /**
     * Header row inside the list. It is visible only while the listener asks for it and the search
     * text is empty.
     */
    private LinearLayout clearFilterContainer;

    /**
     * Sets loader and listener, which onAttach takes from the host again after a restore.
     * onCreateView and loadCategories call both without null checks.
     */
    public static WishlistCategoryDialog newInstance(WishlistCategoryDialog.CategoryLoader loader, ExploreCategoryDialog.ExploreCategoryCallbacks listener) {
        WishlistCategoryDialog categoryDialog = new WishlistCategoryDialog();

        categoryDialog.loader = loader;
        categoryDialog.listener = listener;

        return categoryDialog;
    }

    //screen UX callbacks

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog restored with its recreated host takes the host back as loader and listener.
        if (context instanceof WishlistCategoryDialog.CategoryLoader) {
            loader = (WishlistCategoryDialog.CategoryLoader) context;
        }
        // A host implementing neither interface leaves the values set by newInstance in place.
        if (context instanceof ExploreCategoryDialog.ExploreCategoryCallbacks) {
            listener = (ExploreCategoryDialog.ExploreCategoryCallbacks) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Dialog dialog = getDialog();

        // getDialog is read here, after the dialog has been created, to set the DialogAnimation
        // style on its window's layout parameters.
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is available here because onAttach has already run.
        categoryAdapter = new CategoryAdapter(getActivity());

        // setStyle takes effect only if it is called before the dialog is built, which is why it
        // runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.dialog_category_filter_list, container, false);

        // Binding comes first, because every later step uses mListView, mEditSearch or
        // mDialogTitle.
        ButterKnife.bind(this, v);

        // Inflating against the list without attaching gives the header layout params that suit a
        // list row.
        final View clearFilterView = inflater.inflate(R.layout.list_item_clear_filter, mListView, false);

        ((VelreriaApplication) getActivity().getApplicationContext()).getAppComponent().inject(this);

        // The header is added before setAdapter and marked not selectable. Its taps therefore
        // reach only the container's own listener, never the item-click path.
        mListView.addHeaderView(clearFilterView, null, false);
        clearFilterContainer = (LinearLayout) clearFilterView.findViewById(R.id.clear_filter_container);

        mDialogTitle.setText("Categories");

        mListView.setAdapter(categoryAdapter);

        // A tap on a category row in the adapter comes back to onCategoryClicked.
        categoryAdapter.setOnCategoryClickListener(this);

        loadingHelper = new PaginationHelper();

        loadingHelper.attachTo(mListView);

        // Retry reloads from scratch. onLoadMore is empty, so no further pages are requested.
        loadingHelper.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onRetry() {
                loadCategories(true);
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Tapping the header reports the clear and dismisses without picking a category. When the
        // listener declines, the header is hidden from the start.
        if (listener.shouldShowClearFilter()) {
            clearFilterContainer.setVisibility(View.VISIBLE);
            clearFilterContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCategoryFilterCleared();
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
                categoryAdapter.getFilter().filter(charSequence);
                // Any change first hides the header, then brings it back when the text is empty
                // and the listener still wants it. For example, typing "a" hides it and deleting
                // "a" shows it again.
                if (clearFilterContainer.getVisibility() == View.VISIBLE) {
                    clearFilterContainer.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(charSequence)) {
                    if (listener.shouldShowClearFilter()) {
                        clearFilterContainer.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The observer follows the view lifecycle, so it ends with this view. Each resume that
        // finds the adapter empty, such as the first showing or one after a failed load, starts a
        // fresh load.
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void populateData() {
                if (categoryAdapter.isEmpty()) {
                    loadCategories(true);
                }
            }
        });

        return v;
    }

    /**
     * The binding calls this when the title view is tapped. The keyboard is hidden while
     * mEditSearch is still attached, before dismiss tears the view down.
     */
    @OnClick
    public void dismissDialog() {
        AppHelper.hideKeyboard(getActivity(), mEditSearch);
        this.dismiss();
    }

    @Override
    public void onCategoryClicked(Category category) {
        // return category entry to the listener
        listener.onCategoryPicked(category);
        // Analytics records the same category the listener just received.
        AnalyticsEvents.trackCategorySelected(analyticsTracker, category);
        // The keyboard is hidden before dismiss, while mEditSearch is still attached.
        AppHelper.hideKeyboard(getActivity(), mEditSearch);
        dismiss();
    }


    //data requests

    private void loadCategories(final boolean refresh) {
        // The loading state shows at once, before the request is even built.
        loadingHelper.showLoading();
        // Both callers in this class pass true, so each request starts at offset 0 and asks for 10
        // categories.
        int offset = refresh ? 0 : categoryAdapter.getCount();

        // Callbacks are observed on the UI scheduler because they touch the adapter and views.
        // AutoDispose disposes the request at the lifecycle event matching the one current at
        // subscription, for example ON_PAUSE for a load started on resume. A load cut short that
        // way leaves the adapter empty, so the next resume loads again.
        loader.fetchCategories(offset, 10).observeOn(schedulerProvider.ui()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribeWith(new DisposableSingleObserver<List<Category>>() {
            @Override
            public void onError(Throwable e) {
                // An error leaves the adapter as it was. After a failed first load the list stays
                // empty until a retry or the next resume.
                showError(e);
                loadingHelper.showError();
            }

            @Override
            public void onSuccess(List<Category> categories) {
                loadingHelper.hideLoading();
                // A refresh replaces every row with a "Categories" separator followed by the new
                // page, so reloading never repeats earlier rows.
                if (refresh) {
                    categoryAdapter.clearItems();
                    categoryAdapter.addSeparator("Categories");
                }
                categoryAdapter.addCategories(categories);
                // The list is told to redraw once, after the clear and the additions are done.
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    //common data error handler

    public void showDefaultError() {
        showMessage(R.string.error_default);
    }

    public void showMessage(int resId) {
        // A toast needs a context. Once the fragment has detached, getActivity is null and the
        // message is dropped.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_LONG).show();
    }

    public void showError(Throwable e) {
        // Every error is logged, but only a RetrofitException raises a toast. NO_CONNECTION shows
        // the network message and any other kind shows the default one. Other exceptions show
        // nothing beyond the error state.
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

    public interface CategoryLoader {
        /**
         * Called with an offset and a page size. This dialog always passes 10 as the limit.
         */
        Single<List<Category>> fetchCategories(int offset, int limit);
    }
}
