/*
 * Fills an inside-scoop card with an image, a title and a description taken from an InsideScoop
 * model. A tap on the card calls openInsideScoop on a VenueViewModel. Each of the two setters
 * stores its value, marks the binding dirty, notifies listeners of that property and asks for a
 * rebind. executeBindings copies both fields into locals, then writes the texts, asks ImageLoader
 * for the image URL and sets the click listener. A missing model or image passes null instead.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.venue.page.VenueViewModel;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.InsideScoop;

/**
 * Binding of layout/venue_inside_scoop, in the shape the data-binding compiler gives it.
 */
public class VenueInsideScoopBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textDescription;
    /**
     * Stays null until set. Binding with a null model passes null for the title, the description
     * and the image URL.
     */
    @Nullable
    protected InsideScoop mModel;
    @Nullable
    protected VenueViewModel mViewModel;
    private boolean mDirty = true;

    public VenueInsideScoopBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.image = root.findViewById(R.id.image);
        this.textTitle = root.findViewById(R.id.textTitle);
        this.textDescription = root.findViewById(R.id.textDescription);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting null leads, after the next rebind, to cleared text views and a null image URL passed
     * to ImageLoader.
     */
    public void setModel(@Nullable InsideScoop model) {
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
        // Model and view model are checked in turn. A value of the wrong type for a matching id
        // throws ClassCastException, and unknown ids return false.
        if (BR.model == variableId) {
            setModel((InsideScoop) variable);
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
        // Copying the fields into locals keeps every view in one pass bound from the same model
        // and view model.
        final InsideScoop model = mModel;
        final VenueViewModel viewModel = mViewModel;
        textTitle.setText(model == null ? null : model.getTitle());
        textDescription.setText(model == null ? null : model.getDescription());
        // Both the model and its image must be present to get a URL. For example, a scoop with
        // getImage() null still passes null to loadImage.
        ImageLoader.loadImage(image, model == null || model.getImage() == null ? null : model.getImage().getUrl());
        // The listener sits on the root, so the whole card is the tap target. It is removed when
        // no view model is set.
        getRoot().setOnClickListener(viewModel == null ? null : v -> viewModel.openInsideScoop());
    }
}
