/*
 * Lets the user create a box or edit one (name, description and a set of categories), and delete
 * an existing one. onCreate fills the form from a "box" intent extra or a fresh Box, and the
 * action string picks create or edit mode. Category choices come from the local DAO while
 * CategoryCache is not stale, otherwise from the remote source; the picker dialog reports the
 * selection back through onCategoriesChanged. Saving and deleting run RxJava chains that show a
 * progress dialog on subscribe and are disposed with the lifecycle. On success they update
 * Global's box list and the box DAO, then finish with RESULT_OK.
 */
package com.velreria.app.activities;

import javax.inject.Inject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.analytics.Analytics;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.data.box.BoxRepository;
import com.velreria.app.data.category.CategoryRemoteSource;
import com.velreria.app.data.dao.BoxDao;
import com.velreria.app.data.dao.CategoryDao;
import com.velreria.app.dialog.CategoryPickerDialog;
import com.velreria.app.dialog.common.ConfirmExitDialogs;
import com.velreria.app.dialog.progress.ProgressDialogs;
import com.velreria.app.feature.analytics.AnalyticsEvents;
import com.velreria.app.feature.analytics.AnalyticsHelper;
import com.velreria.app.helpers.CategoryCache;
import com.velreria.app.helpers.Global;
import com.velreria.app.helpers.PreferenceStore;
import com.velreria.app.models.Box;
import com.velreria.app.models.BoxPost;
import com.velreria.app.models.Category;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.CompletableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

public class EditBoxActivity extends BaseActivity implements CategoryPickerDialog.Listener {

    @BindView(R.id.title_field)
    EditText mTitleField;

    @BindView(R.id.description_field)
    EditText mDescriptionField;

    @BindView(R.id.toolbar)
    Toolbar mAppBar;

    @BindView(R.id.button_delete)
    Button mDeleteButton;

    @BindView(R.id.category_selector_preview)
    TextView mCategorySelectorPreview;

    @Inject CategoryRemoteSource categoryService;

    @Inject SchedulerProvider schedulers;

    @Inject BoxDao boxStore;

    @Inject BoxRepository boxRepository;

    @Inject PreferenceStore boxPermissions;

    @Inject AnalyticsHelper analytics;

    @Inject CategoryDao categoryRepository;

    /**
     * Selected categories being edited. The list starts as a new list built from the box's
     * categories, is replaced wholesale by onCategoriesChanged, and saveBox writes it back to the
     * box.
     */
    private ArrayList<Category> categories;
    /**
     * Choices offered by the picker. It stays null until loadCategories fills it; after
     * showCategoryDialog it holds the filtered set.
     */
    private Category[] categoryArray;
    /**
     * Created on the first back press and reused, so onBackPressed can tell whether the
     * confirmation is already showing.
     */
    private AlertDialog discardDialog;
    /**
     * Box being edited; a new empty Box in create mode. saveBox copies the trimmed form values
     * into it.
     */
    private Box box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((VelreriaApplication) getApplicationContext()).getAppComponent().inject(this);

        setContentView(R.layout.activity_box_edit);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; fields such as mTitleField are null until then.
        ButterKnife.bind(this);

        setSupportActionBar(mAppBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Without a "box" extra the activity works on a new Box, and the form starts with whatever
        // a fresh Box returns for name and description.
        box = getIntent().getParcelableExtra("box");

        if (box == null) {
            box = new Box();
        }

        // A null category list on the box becomes an empty list, so the loops over categories in
        // this class need no null check.
        if (box.getCategories() != null) {
            categories = new ArrayList<>(box.getCategories());
        } else {
            categories = new ArrayList<>();
        }

        mTitleField.setText(box.getName());
        mDescriptionField.setText(box.getDescription());
        updateCategoryPreview();

        // Only the create action string selects create mode, where there is nothing to delete, so
        // the delete button is hidden. Any other action value takes the edit branch.
        if (action.equals("com.velreria.app.NEW_BOX")) {
            setToolbarTitle(R.string.create_box);
            mDeleteButton.setVisibility(View.GONE);
        } else {
            setToolbarTitle(R.string.edit_box);
            // In edit mode the delete button is hidden only for the box that PreferenceStore
            // reports as the default one.
            if (boxPermissions.isDefaultBox(box.getId())) {
                mDeleteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.accept, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for every menu item, including the up arrow, before the item is
        // dispatched.
        hideKeyboard();
        switch (item.getItemId()) {
            // Only the done item is handled here; every other item goes to the superclass.
            case R.id.done:
                saveBox();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick
    public void selectCategory() {
        // A tap with no loaded choices only starts loading. loadCategories opens the picker itself
        // once data arrives, so one tap is enough.
        if (categoryArray == null || categoryArray.length == 0) {
            loadCategories();
            return;
        }

        // Later taps reuse categoryArray as last filtered by showCategoryDialog, with no new load.
        CategoryPickerDialog.newInstance(categoryArray, categories)
                .show(getSupportFragmentManager(), CategoryPickerDialog.class.getSimpleName());
    }

    private void loadCategories() {
        CategoryCache categoryCache = new CategoryCache(this);
        List<Category> cached = categoryRepository.getAllCategories();
        // Local data is used only when the cache is not stale and the DAO returned at least one
        // category. An empty table always leads to a remote fetch, even while the cache is fresh.
        if (!categoryCache.isStale() && !cached.isEmpty()) {
            categoryArray = new Category[cached.size()];
            cached.toArray(categoryArray);
            showCategoryDialog();

            return;
        }

        // Results are observed on the UI thread because onSuccess opens a dialog. doFinally hides
        // the progress dialog after success, error or disposal.
        categoryService
            .fetchCategories(false)
            .observeOn(schedulers.ui())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable d) {
                    setProgressDialog(ProgressDialogs.create(EditBoxActivity.this, R.string.progress_loading));
                    showProgressDialog();
                }
            })
            .doFinally(new Action() {
                @Override
                public void run() {
                    hideProgressDialog();
                }
            })
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<Category>>() {
                @Override
                public void onError(Throwable e) {
                    // On failure no picker opens and categoryArray stays as it was, so the next
                    // tap tries loading again.
                    Timber.e(e);
                    showGenericError();
                }

                @Override
                public void onSuccess(List<Category> categories) {
                    // The picker opens first; the fetched list is then stored in the DAO and the
                    // cache marked fresh, so later loads can be served locally while CategoryCache
                    // reports it is not stale.
                    categoryArray = new Category[categories.size()];
                    categories.toArray(categoryArray);
                    showCategoryDialog();

                    categoryRepository.saveCategories(categories);
                    new CategoryCache(EditBoxActivity.this).markFresh();
                }
            });
    }

    /**
     * Listener for the discard confirmation. It logs the cancelled edit with the current title and
     * joined category names, then calls the superclass onBackPressed directly, skipping this
     * class's override, which would show the dialog again.
     */
    private AlertDialog.OnClickListener discardChangesListener() {
        return new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<String> categoryNames = new ArrayList<>();
                for (Category category : categories) {
                    categoryNames.add(category.getName());
                }
                // For example, categories "Cafe" and "Bar" give "Cafe,Bar", with no space, unlike
                // the preview.
                String names = TextUtils.join(",", categoryNames);
                AnalyticsEvents.trackEditCancelled(analytics, mTitleField.getText().toString(), names);

                EditBoxActivity.super.onBackPressed();
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (discardDialog == null) {
            discardDialog = ConfirmExitDialogs.confirmDiscard(this, discardChangesListener());
        }

        // The first back press only shows the discard dialog. The activity leaves through the
        // dialog's listener, or when a back press arrives while the dialog is already showing.
        if (!discardDialog.isShowing()) {
            discardDialog.show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Nothing is deleted until the listener passed to confirmDelete runs; only then is the delete
     * request subscribed.
     */
    @OnClick
    public void delete() {
        AlertDialog.OnClickListener listener = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((CompletableSubscribeProxy) boxRepository.delete(box.getId())
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable d) {
                            setProgressDialog(ProgressDialogs.create(EditBoxActivity.this, R.string.progress_loading));
                            showProgressDialog();
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    })
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(EditBoxActivity.this))))
                    .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        // On failure neither Global's list nor the DAO changes, and the activity
                        // stays open.
                        showGenericError();
                    }

                    @Override
                    public void onComplete() {
                        // After the delete succeeds, the matching box is removed from Global's
                        // in-memory list and from the DAO. Matching is by id with no break, so if
                        // several entries share the id, only the last one is removed.
                        List<Box> boxes = Global.with(EditBoxActivity.this).getBoxes();
                        if (boxes != null) {
                            Box t = null;
                            for (Box box : boxes) {
                                if (box.getId() == EditBoxActivity.this.box.getId()) {
                                    t = box;
                                }
                            }

                            if (t != null) {
                                boxes.remove(t);
                                boxStore.delete(t);
                            }
                        }
                        // RESULT_OK carries no data here; the activity finishes even when Global
                        // holds no box list.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        };

        ConfirmExitDialogs
            .confirmDelete(this,listener)
            .show();
    }

    private void saveBox() {
        // An empty or whitespace-only title stops the save with a message. Title and description
        // are trimmed everywhere they are used below.
        if (mTitleField.getText().toString().trim().isEmpty()) {
            showMessage("Please enter title");
            return;
        }

        // Category ids go to the server as one comma-joined string; for example, ids 3 and 7 give
        // "3,7". The names are joined the same way for analytics.
        List<Integer> categoryIds = new ArrayList<>();
        List<String> categoryNames = new ArrayList<>();
        for (Category category : categories) {
            categoryIds.add(category.getId());
            categoryNames.add(category.getName());
        }
        String ids = TextUtils.join(",", categoryIds);
        final String names = TextUtils.join(",", categoryNames);

        // The post is the request body. The local box gets the same trimmed values plus the
        // category objects, and in edit mode it is passed to update() along with the post.
        BoxPost post = new BoxPost();
        post.setName(mTitleField.getText().toString().trim());
        post.setDescription(mDescriptionField.getText().toString().trim());
        post.setCategoryIds(ids);

        box.setName(mTitleField.getText().toString().trim());
        box.setDescription(mDescriptionField.getText().toString().trim());
        box.setCategories(categories);

        (action.equals("com.velreria.app.NEW_BOX")
            ? boxRepository.create(post)
            : boxRepository.update(box, post))
                .observeOn(schedulers.ui())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        setProgressDialog(ProgressDialogs.create(EditBoxActivity.this, R.string.progress_loading));
                        showProgressDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Box>() {
                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        showGenericError();
                    }

                    @Override
                    public void onSuccess(Box result) {
                        // The returned box gets the local category selection set on it before it
                        // is handed to the caller and cached.
                        result.setCategories(categories);

                        // The name logged is the local edited box's name, not the result's.
                        AnalyticsEvents.trackBoxSaved(analytics, box.getName(), names);

                        // The saved box goes back to the caller under "box". finish() only
                        // schedules the close, so the caching below still runs.
                        Intent intent = new Intent();
                        intent.putExtra("box", result);
                        setResult(RESULT_OK, intent);
                        finish();

                        Analytics.getInstance().updateBox(result);

                        // Global's list is kept in step: an entry with the same id is updated from
                        // the result and saved to the DAO, otherwise the result is appended and
                        // saved. When Global holds no list, neither the list nor the DAO is
                        // touched.
                        List<Box> boxes = Global.with(EditBoxActivity.this).getBoxes();
                        if (boxes != null) {
                            boolean isExisting = false;
                            for (Box box : boxes) {
                                if (box.getId() == result.getId()) {
                                    box.update(result);
                                    isExisting = true;

                                    boxStore.save(box);
                                    // The break stops at the first entry with a matching id.
                                    break;
                                }
                            }

                            if (isExisting == false) {
                                boxes.add(result);
                                boxStore.save(result);
                            }
                        }
                    }
                });
    }

    private void showCategoryDialog() {

        ArrayList<Category> list = new ArrayList<>();
        Category specialCategory = null; // the "Velreria Guides" category is left out of the picker

        // The category named "Velreria Guides" is taken out of the choices, and categoryArray is
        // replaced by the filtered list.
        for (int i = 0; i < categoryArray.length; i++) {
            if (categoryArray[i].getName().equals("Velreria Guides")) {
                specialCategory =  categoryArray[i];
            }
            list.add(categoryArray[i]);
        }

        // If no category has that name, specialCategory is null and remove finds nothing to drop.
        // At most one entry is removed, even if several share the name.
        list.remove(specialCategory);
        // categoryArray itself is replaced, so later taps in selectCategory, which skip reloading,
        // also get the filtered set.
        categoryArray = new Category[list.size()];
        list.toArray(categoryArray);

        CategoryPickerDialog dialog = CategoryPickerDialog.newInstance(categoryArray, categories);
        dialog.show(getSupportFragmentManager(), CategoryPickerDialog.class.getSimpleName());
    }

    /**
     * Picker callback. It replaces the held selection and refreshes the preview; saveBox sends
     * whatever list is held here.
     */
    @Override
    public void onCategoriesChanged(ArrayList<Category> categories) {
        this.categories = categories;
        updateCategoryPreview();
    }

    /**
     * Joins names with ", " and cuts the trailing separator, e.g. "Cafe, Bar, " becomes "Cafe,
     * Bar". With no categories the preview is empty.
     */
    private void updateCategoryPreview() {
        StringBuilder builder = new StringBuilder();
        for (Category category : categories) {
            builder.append(category.getName());
            builder.append(", ");
        }

        // The check matters because on an empty builder the delete would start at -2 and throw.
        if (builder.length() > 0) {
            builder.delete(builder.length() - 2, builder.length());
        }
        mCategorySelectorPreview.setText(builder);
    }
}
