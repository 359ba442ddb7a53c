/*
 * Abstract base for a category-picking dialog. It binds the search field and keeps a category
 * adapter and an item count in package-private fields. Other classes in this package read those
 * fields and implement the callbacks.
 */
package com.velreria.app.dialog;

import android.widget.EditText;

import butterknife.BindView;

import com.velreria.app.R;
import com.velreria.app.adapters.CategoryAdapter;
import com.velreria.app.fragments.base.BaseDialogFragment;
import com.velreria.app.models.Category;

/**
 * Dialog for selecting a category
 *
 */
public abstract class ExploreCategoryDialog extends BaseDialogFragment implements CategoryAdapter.CategoryClickListener {
    @BindView(R.id.edit_search) EditText mEditSearch;

    CategoryAdapter categoryAdapter;
    int itemCount;

    void loadCategories(int count) {
    }

    /**
     * WishlistCategoryDialog uses these callbacks: a tap on a row reports a pick, a tap on the
     * clear header reports a clear, and shouldShowClearFilter decides whether that header appears.
     */
    public interface ExploreCategoryCallbacks {
        void onCategoryPicked(Category category);

        void onCategoryFilterCleared();

        boolean shouldShowClearFilter();
    }

}
