/*
 * Binds a food post card to a FoodCardViewModel. The card has a header showing either venue info
 * or the guide name, author info, an image, a name and description, a read-more link, and an
 * action row of like, comment, box, share and options. executeBindings registers three observables
 * from the model (the post, the liked flag and the expanded flag), so a change in any of them
 * reruns the whole pass. Clicks go to the model's like handler or to the navigator captured at
 * bind time. A missing model or post ends the pass before any view is touched.
 */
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
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.foodpost.AuthorInfoView;
import com.velreria.app.feature.foodpost.ExpandableTextView;
import com.velreria.app.feature.foodpost.FoodCardNavigator;
import com.velreria.app.feature.foodpost.FoodCardViewModel;
import com.velreria.app.feature.foodpost.venueinfo.VenueInfoView;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Food;

/**
 * Binding of layout/widget_food_card, in the shape the data-binding compiler gives it.
 */
public class WidgetFoodCardBinding extends ViewDataBinding {
    @NonNull
    public final VenueInfoView venueInfo;
    @NonNull
    public final TextView textGuide;
    @NonNull
    public final AuthorInfoView authorInfo;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ExpandableTextView textFoodName;
    @NonNull
    public final ExpandableTextView textDescription;
    @NonNull
    public final TextView textReadMore;
    @NonNull
    public final View actions;
    @NonNull
    public final CheckBox buttonLike;
    @NonNull
    public final TextView buttonComment;
    @NonNull
    public final View buttonBox;
    @NonNull
    public final View buttonShare;
    @NonNull
    public final View buttonOptions;
    @Nullable
    protected FoodCardViewModel mViewModel;
    private boolean mDirty = true;

    public WidgetFoodCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three observed slots, indexes 0 to 2, used by the three updateRegistration
        // calls in executeBindings.
        super(bindingComponent, root, 3);
        this.venueInfo = root.findViewById(R.id.venueInfo);
        this.textGuide = root.findViewById(R.id.textGuide);
        this.authorInfo = root.findViewById(R.id.authorInfo);
        this.image = root.findViewById(R.id.image);
        this.textFoodName = root.findViewById(R.id.textFoodName);
        this.textDescription = root.findViewById(R.id.textDescription);
        this.textReadMore = root.findViewById(R.id.textReadMore);
        this.actions = root.findViewById(R.id.actions);
        this.buttonLike = root.findViewById(R.id.buttonLike);
        this.buttonComment = root.findViewById(R.id.buttonComment);
        this.buttonBox = root.findViewById(R.id.buttonBox);
        this.buttonShare = root.findViewById(R.id.buttonShare);
        this.buttonOptions = root.findViewById(R.id.buttonOptions);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static WidgetFoodCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.widget_food_card, root, attachToRoot);
    }

    public void setViewModel(@Nullable FoodCardViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public FoodCardViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((FoodCardViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Any of the three registered observables lands here; the binding marks itself dirty, and
     * returning true makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // The flag is cleared first, so an observable that changes while views are being written
        // marks the binding dirty again.
        mDirty = false;
        final FoodCardViewModel viewModel = mViewModel;
        // Registering before the null checks lets a null model unregister the previous post, liked
        // and expanded observables. With a model but no post, all three stay registered, so a
        // later change to the post observable reruns the pass.
        updateRegistration(0, viewModel == null ? null : viewModel.getPost());
        updateRegistration(1, viewModel == null ? null : viewModel.likedSubject());
        updateRegistration(2, viewModel == null ? null : viewModel.expandedSubject());
        if (viewModel == null) return;
        final Food food = viewModel.getPost().get();
        if (food == null) return;
        // The navigator is fetched once per pass, and the click lambdas below use it until the
        // next pass.
        final FoodCardNavigator navigator = viewModel.getNavigator();
        // Header choice: option 0 shows venue info, and option 1 shows the guide line only when
        // the post has a box. For example, option 1 with no box hides both, and any other option
        // also hides both.
        venueInfo.setVisibility(viewModel.getHeaderOption() == 0 ? View.VISIBLE : View.GONE);
        venueInfo.setSource(viewModel.getSource());
        venueInfo.setFood(food);
        venueInfo.setOnClickListener(v -> navigator.openVenue());
        textGuide.setVisibility(viewModel.getHeaderOption() == 1 && food.getBox() != null ? View.VISIBLE : View.GONE);
        // A null box gives null text, and the visibility rule above already hides the line in that
        // case.
        textGuide.setText(food.getBox() == null ? null : food.getBox().getName());
        textGuide.setOnClickListener(v -> navigator.openBox());
        authorInfo.setLoggedIn(viewModel.isLoggedIn());
        authorInfo.setFood(food);
        // This runs on every pass, so a like or expand change also reloads the image from the URL.
        ImageLoader.loadImage(image, food.getImageMediumUrl());
        textFoodName.setText(food.getName());
        textDescription.setText(food.getDescription());
        // The link is visible only while the expanded observable holds true, and its click asks
        // the navigator to collapse the text.
        textReadMore.setVisibility(viewModel.expandedSubject().get() ? View.VISIBLE : View.GONE);
        textReadMore.setOnClickListener(v -> navigator.collapseText());
        actions.setVisibility(viewModel.getShowActions() ? View.VISIBLE : View.GONE);
        // The checked state comes from the liked observable, while the click goes to the model
        // rather than the navigator.
        buttonLike.setChecked(viewModel.likedSubject().get());
        buttonLike.setText(viewModel.getLikesText());
        buttonLike.setOnClickListener(v -> viewModel.onLikeClicked());
        buttonComment.setText(viewModel.getCommentsText());
        buttonComment.setOnClickListener(v -> navigator.comment());
        buttonBox.setOnClickListener(v -> navigator.selectBox());
        buttonShare.setOnClickListener(v -> navigator.share());
        buttonOptions.setOnClickListener(v -> navigator.showOptions());
    }
}
