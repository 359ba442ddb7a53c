/*
 * Binds the post form to a FoodEditViewModel in both directions. Watchers on the title and
 * description fields copy typed text into the view model. executeBindings pushes the title,
 * description, image, venue name and box name back into the views and sets the click handlers.
 * Three observables are registered (post, title and description), so a change to any of them marks
 * the binding dirty and schedules another executeBindings. Until a view model is set, typed text
 * is dropped and no view is filled.
 */
package com.velreria.app.databinding;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.writereview.FoodEditViewModel;
import com.velreria.app.helpers.TextWatcherAdapter;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.FoodPost;
import java.io.File;

/**
 * Binding of layout/activity_food_edit, in the shape the data-binding compiler gives it (the post form; its callers used to name it FoodEditBinding).
 */
public class ActivityFoodEditBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView image;
    @NonNull
    public final EditText inputTitle;
    @NonNull
    public final EditText inputDescription;
    @NonNull
    public final TextView textLocation;
    @NonNull
    public final TextView textBox;
    @Nullable
    protected FoodEditViewModel mViewModel;
    private boolean mDirty = true;

    public ActivityFoodEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observable slots; they are used as ids 0 to 2 in updateRegistration.
        super(bindingComponent, root, 3);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.image = root.findViewById(R.id.image);
        this.inputTitle = root.findViewById(R.id.inputTitle);
        this.inputDescription = root.findViewById(R.id.inputDescription);
        this.textLocation = root.findViewById(R.id.textLocation);
        this.textBox = root.findViewById(R.id.textBox);
        // Each edit writes the title, and that field change triggers a rebind; the equality check
        // in executeBindings stops the rebind from calling setText back into the field.
        inputTitle.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mViewModel != null) mViewModel.getTitle().set(s.toString());
            }
        });
        inputDescription.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mViewModel != null) mViewModel.getDescription().set(s.toString());
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A null view model clears the registrations on the next pass and leaves the views showing
     * what they had.
     */
    public void setViewModel(@Nullable FoodEditViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((FoodEditViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any registered observable marks everything dirty, and returning true asks for a rebind;
        // executeBindings then rereads every value, not only the changed one.
        mDirty = true;
        return true;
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
        final FoodEditViewModel viewModel = mViewModel;
        // Registrations are refreshed on every pass, so replacing the view model stops listening
        // to the old observables.
        updateRegistration(0, viewModel == null ? null : viewModel.getPost());
        updateRegistration(1, viewModel == null ? null : viewModel.getTitle());
        updateRegistration(2, viewModel == null ? null : viewModel.getDescription());
        if (viewModel == null) return;
        // TextUtils.equals compares the Editable and the String by content. For example, typing
        // "Laksa" sets the title to "Laksa"; the rebind finds equal text and skips setText, so the
        // cursor stays put and the watcher does not fire again.
        if (!TextUtils.equals(inputTitle.getText(), viewModel.getTitle().get())) inputTitle.setText(viewModel.getTitle().get());
        if (!TextUtils.equals(inputDescription.getText(), viewModel.getDescription().get())) inputDescription.setText(viewModel.getDescription().get());
        FoodPost post = viewModel.getPost().get();
        // A local image path, such as a newly taken photo, is shown ahead of the posted food's
        // medium URL. With no post or no food, null is passed to loadImage.
        if (post != null && post.getImagePath() != null) {
            ImageLoader.loadImage(image, Uri.fromFile(new File(post.getImagePath())));
        } else {
            ImageLoader.loadImage(image, post == null || post.getFood() == null ? null : post.getFood().getImageMediumUrl());
        }
        // The click lambdas capture the view model of this pass and are set again on each pass, so
        // they follow setViewModel.
        image.setOnClickListener(v -> viewModel.viewPhoto());
        // Without a venue name or box name, the add_place and add_box strings are shown in its
        // place.
        textLocation.setText(viewModel.getVenueName() != null ? viewModel.getVenueName() : getRoot().getContext().getString(R.string.add_place));
        textLocation.setOnClickListener(v -> viewModel.selectLocation());
        textBox.setText(viewModel.getBoxName() != null ? viewModel.getBoxName() : getRoot().getContext().getString(R.string.add_box));
        textBox.setOnClickListener(v -> viewModel.selectBox());
    }
}
