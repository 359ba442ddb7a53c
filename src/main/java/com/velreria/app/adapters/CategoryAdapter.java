/*
 * Feeds a list view with categories interleaved with string section headers, and filters them by
 * name. addSeparator and addCategories append to both items, the rows currently shown, and
 * allCategories, the unfiltered copy, while separatorPositions records where headers sit in items.
 * getItemViewType uses those positions to choose a category row (type 0) or a header row (type 1).
 * The filter builds a flat list of matching categories off the UI thread, and publishing it swaps
 * items and sets filtering; an empty query restores items from allCategories. Category row clicks
 * go to the registered CategoryClickListener.
 */
package com.velreria.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.adapters.base.BaseViewTypeAdapter;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Category;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class CategoryAdapter extends BaseViewTypeAdapter implements Filterable {

    /**
     * True while items holds a filter result instead of the full list. While it is set,
     * getItemViewType ignores separatorPositions because filtered results contain no headers.
     */
    private boolean filtering;
    private Filter filter;

    /**
     * Raw list that mixes Category rows and String header titles; getItemId, getItemView and the
     * filter cast each entry according to its row type.
     */
    protected ArrayList items;
    protected Context context;
    
    /**
     * Indexes into the full, unfiltered items list. clearItems leaves them in place, and restoring
     * from allCategories rebuilds the same order, so the stored positions line up again.
     */
    protected ArrayList<Integer> separatorPositions;

    private ArrayList allCategories = new ArrayList();  // this includes category and string for the header

    public CategoryAdapter(Context context) {
        this.context = context;

        items = new ArrayList();
        separatorPositions = new ArrayList<>();
        filtering = false;
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // Only category rows have an id from the model; header rows all report 0.
        if (getItemViewType(i) == 0) {
            return ((Category) items.get(i)).getId();
        }

        return 0L;
    }

    /**
     * Adds to items only, so allCategories stays unchanged when a filter result or the restored
     * full list is appended.
     */
    private void appendItems(Collection<? extends Category> collection) {
        items.addAll(collection);
    }
    
    @Override
    public int getItemViewType(int position) {
        // Example: after addSeparator("All") and then three categories, separatorPositions is [0],
        // so position 0 is type 1 and positions 1 to 3 are type 0. While filtering, every position
        // is type 0.
        if (filtering) {
            return 0;
        } else {
            if (separatorPositions.contains(position))
                return 1;
            else
                return 0;
        }
    }
    
    @Override
    public int getViewTypeCount() {
        // Must cover both types returned by getItemViewType, so the list view keeps separate
        // recycle pools for category rows and header rows.
        return 2;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        View view = convertView;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            
            if (viewHolder != null) {
                viewHolder = (ViewHolder) view.getTag();
            }
        }

        // inflate a fresh row when there is no reusable view with a holder
        if (viewHolder == null) {
            // Header rows get a holder without ButterKnife binding, so its name and image stay
            // null. The header branch below looks up its views directly instead.
            switch (type) {
                case 0: {
                    view = LayoutInflater.from(context).inflate(R.layout.list_item_filter, parent, false);
                    viewHolder = new ViewHolder(view, true);
                    view.setTag(viewHolder);
                    break;
                }
                case 1: {
                    view = LayoutInflater.from(context).inflate(R.layout.list_separator, parent, false);
                    viewHolder = new ViewHolder(view, false);
                    view.setTag(viewHolder);
                    break;
                }
            }
        }

        // An entry whose class does not match its row type throws ClassCastException here, for
        // example a String at a position not listed in separatorPositions. The exception is
        // recorded to Crashlytics and the view is still returned.
        try {
            switch (type) {
                case 0: {
                    final Category category = (Category) items.get(position);
                    // The listener is set again on every bind, so a recycled view reports the
                    // category now at this position rather than an earlier one.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onCategoryClicked(category);
                        }
                    });

                    viewHolder.name.setText(category.getName());
                    ImageLoader.loadImage(viewHolder.image,
                            category.getImageUrls().getMediumImageUrl());
                    break;
                }
                case 1: {
                    String title = (String) items.get(position);
                    TextView headerTitle = (TextView) view.findViewById(R.id.text);
                    View divider = (View) view.findViewById(R.id.divider);
                    // Only the header titled "all", in any letter case, shows its divider.
                    if (title.equalsIgnoreCase("all")) {
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                    headerTitle.setText(title);
                }
            }
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return view;
    }

    public int getCount() {
        return items.size();
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // The query and each name are lowercased with Locale.US, so matching ignores
                    // case the same way whatever the device locale is.
                    String filterString = constraint
                            .toString().toLowerCase(Locale.US);
                    FilterResults results = new FilterResults();


                    // An empty query returns null, and publishResults then restores the full
                    // list on the UI thread.
                    if (TextUtils.isEmpty(filterString)) {
                        return null;
                    }
                    List<Category> filteredItems = new ArrayList<>();

                    // prefix matches first, then any other substring matches
                    for (int i = 1; i < allCategories.size(); i++) {
                        // The instanceof check skips header strings, so the filtered result holds
                        // only Category objects.
                        if (allCategories.get(i) instanceof Category) {
                            Category category = (Category) allCategories.get(i);

                            if (category.getName()
                                    .toLowerCase(Locale.US)
                                    .startsWith(filterString.toString())) {
                                if (!filteredItems.contains(category)) {
                                    filteredItems.add(category);
                                }
                            }
                        }
                    }

                    // This second pass adds names that contain the query anywhere, and skips
                    // categories the prefix pass already added. Example: for "pi", Pizza is added
                    // in the first pass and Spicy in the second, so the result reads Pizza, then
                    // Spicy.
                    for (int i = 1; i < allCategories.size(); i++) {
                        if (allCategories.get(i) instanceof Category) {
                            Category category = (Category) allCategories.get(i);

                            if (category.getName()
                                    .toLowerCase(Locale.US)
                                    .contains(filterString)) {
                                if (!filteredItems.contains(category)) {
                                    filteredItems.add(category);
                                }
                            }
                        }
                    }

                    results.count = filteredItems.size();
                    results.values = filteredItems;

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    // Null comes only from an empty query. The full list, headers included, is
                    // restored and filtering is cleared so separatorPositions apply again.
                    if (results == null) {
                        filtering = false;
                        clearItems();
                        appendItems(allCategories);
                        notifyDataSetChanged();
                        return;
                    }
                    if (results.values != null) {
                        // A filtered result equal to the rows already shown is not applied.
                        if (filtering && items.equals(results.values)) {
                            return;
                        }

                        clearItems();
                        // Filtered rows contain no headers, and setting filtering makes
                        // getItemViewType treat every position as a category.
                        appendItems((List<Category>) results.values);
                        filtering = true;
                        notifyDataSetChanged();
                    }
                }
            };
        }

        return filter;
    }

    /**
     * Appends to the shown list and the unfiltered copy in the same order, which keeps
     * separatorPositions valid for both. It does not call notifyDataSetChanged itself.
     */
    public void addCategories(Collection<? extends Category> collection) {
        items.addAll(collection);
        allCategories.addAll(collection);
    }

    public void addSeparator(String title) {
        items.add(title);
        allCategories.add(title);
        // The header's index is items' last position right after the append, for example 0 for the
        // first call on an empty adapter.
        separatorPositions.add(items.size()-1);
    }

    /**
     * Clears only the shown rows; allCategories and separatorPositions are kept so the full list
     * can be rebuilt.
     */
    public void clearItems() {
        items.clear();
    }
    
    /**
     * Set through setOnCategoryClickListener and called directly by each category row's click
     * handler.
     */
    private CategoryClickListener listener;

    public void setOnCategoryClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public interface CategoryClickListener {
        void onCategoryClicked(Category category);
    }


    static class ViewHolder {
        @BindView(R.id.text_message)
        TextView name;

        @BindView(R.id.image)
        ImageView image;

        /**
         * isViewItem decides whether name and image are bound. Header rows pass false because
         * their layout is read with findViewById instead.
         */
        public ViewHolder(View view, Boolean isViewItem) {
            if (isViewItem) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
