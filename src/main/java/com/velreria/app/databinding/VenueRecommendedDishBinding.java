/*
 * Lists a venue's recommended dishes as one comma-separated line and wires an all-dishes button to
 * a VenueViewModel. A Venue model and the view model arrive through typed setters or setVariable.
 * Each path marks the binding dirty, notifies listeners and asks for a rebind. executeBindings
 * then collects every dish name in list order, joins them and sets the button's click listener.
 */
package com.velreria.app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.venue.page.VenueViewModel;
import com.velreria.app.models.PopularDish;
import com.velreria.app.models.Venue;
import java.util.ArrayList;
import java.util.List;

/**
 * Binding of layout/venue_recommended_dish, in the shape the data-binding compiler gives it.
 */
public class VenueRecommendedDishBinding extends ViewDataBinding {
    @NonNull
    public final TextView textDishes;
    @NonNull
    public final Button buttonAllDishes;
    /**
     * Null until set. A null model, or one without dishes, binds an empty dish line.
     */
    @Nullable
    protected Venue mModel;
    @Nullable
    protected VenueViewModel mViewModel;
    private boolean mDirty = true;

    public VenueRecommendedDishBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.textDishes = root.findViewById(R.id.textDishes);
        this.buttonAllDishes = root.findViewById(R.id.buttonAllDishes);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting a new Venue rebuilds the whole dish line on the next bind, not just the parts that
     * changed.
     */
    public void setModel(@Nullable Venue model) {
        this.mModel = model;
        mDirty = true;
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setViewModel(@Nullable VenueViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the model and viewModel ids. A value of the wrong type for either throws
        // ClassCastException, and any other id returns false.
        if (BR.model == variableId) {
            setModel((Venue) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((VenueViewModel) variable);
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
        final VenueViewModel viewModel = mViewModel;
        // Built fresh on every bind, so names from an earlier model never remain.
        List<String> names = new ArrayList<>();
        // Both checks guard the loop. When they fail, names stays empty and the join below clears
        // the text.
        if (mModel != null && mModel.getDishes() != null) {
            for (PopularDish dish : mModel.getDishes()) names.add(dish.getName());
        }
        // Joins with a comma and a space and no trailing separator. For example, names A and B
        // give "A, B", and a single dish gives its name alone.
        textDishes.setText(TextUtils.join(", ", names));
        // The lambda captures the local view model, and a null view model leaves the button
        // without a listener.
        buttonAllDishes.setOnClickListener(viewModel == null ? null : v -> viewModel.openPopularDishes());
    }
}
