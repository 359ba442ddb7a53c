package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.search.venue.ExpandState;

/**
 * Binding of layout/list_item_simple_venue, in the shape the data-binding compiler gives it; a venue of the search results, whose reviews open under the toggle.
 */
public class ListItemSimpleVenueBinding extends ViewDataBinding {
    @NonNull
    public final View venueContainer;
    @NonNull
    public final View venueCard;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView details;
    @NonNull
    public final CheckBox wish;
    @NonNull
    public final RecyclerView tagRecycler;
    @NonNull
    public final CheckBox toggle;
    @NonNull
    public final RecyclerView reviewsRecycler;
    @Nullable
    protected ExpandState mExpandState;
    private boolean mDirty = true;

    public ListItemSimpleVenueBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.venueContainer = (View) root;
        this.venueCard = root.findViewById(R.id.venueCard);
        this.image = root.findViewById(R.id.image);
        this.name = root.findViewById(R.id.name);
        this.details = root.findViewById(R.id.details);
        this.wish = root.findViewById(R.id.wish);
        this.tagRecycler = root.findViewById(R.id.tagRecycler);
        this.toggle = root.findViewById(R.id.toggle);
        this.reviewsRecycler = root.findViewById(R.id.reviewsRecycler);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates the layout and binds it; the view's tag holds the binding, as Epoxy's holders read it. */
    @NonNull
    public static ListItemSimpleVenueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_simple_venue, parent, false);
        if (attachToParent) parent.addView(root);
        ListItemSimpleVenueBinding binding = new ListItemSimpleVenueBinding(DataBindingUtil.getDefaultComponent(), root);
        root.setTag(binding);
        return binding;
    }

    @Nullable
    public ExpandState getExpandState() {
        return mExpandState;
    }

    public void setExpandState(@Nullable ExpandState expandState) {
        this.mExpandState = expandState;
        mDirty = true;
        notifyPropertyChanged(BR.expandState);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.expandState == variableId) {
            setExpandState((ExpandState) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        final ExpandState expandState = mExpandState;
        reviewsRecycler.setVisibility(expandState != null && expandState.getExpanded().get() ? View.VISIBLE : View.GONE);
    }
}
