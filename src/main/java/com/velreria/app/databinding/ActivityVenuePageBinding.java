/*
 * Gives typed access to the venue page: a BottomSheetLayout root, an app bar with a collapsing
 * toolbar, a background image, the name and the review and wishlist counts, the toolbar, an Epoxy
 * list, a WishButton, and the reservation, phone and action controls. No variables are declared,
 * so callers fill and wire every view through these fields, and a rebind pass only clears the
 * dirty flag.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velreria.app.R;
import com.velreria.app.views.buttons.WishButton;

/**
 * Binding of layout/activity_venue_page, in the shape the data-binding compiler gives it.
 */
public class ActivityVenuePageBinding extends ViewDataBinding {
    /**
     * This is the root view itself rather than a child found by id.
     */
    @NonNull
    public final BottomSheetLayout bottomsheet;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CollapsingToolbarLayout collapsToolbar;
    @NonNull
    public final ImageView background;
    @NonNull
    public final LinearLayout texts;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textReviewsCount;
    @NonNull
    public final TextView dividerDot;
    @NonNull
    public final TextView textWishlistsCount;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EpoxyRecyclerView recycler;
    @NonNull
    public final WishButton wishButton;
    @NonNull
    public final View bookReservation;
    @NonNull
    public final ImageView iconPhone;
    @NonNull
    public final View buttonAction;
    @NonNull
    public final ImageView cbReservation;
    @NonNull
    public final TextView txtAction;
    private boolean mDirty = true;

    public ActivityVenuePageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange is never given work.
        super(bindingComponent, root, 0);
        // The root must be a BottomSheetLayout; any other root type throws ClassCastException
        // here, before the other views are looked up.
        this.bottomsheet = (BottomSheetLayout) root;
        this.appBar = root.findViewById(R.id.appBar);
        this.collapsToolbar = root.findViewById(R.id.collapsToolbar);
        this.background = root.findViewById(R.id.background);
        this.texts = root.findViewById(R.id.texts);
        this.textName = root.findViewById(R.id.textName);
        this.textReviewsCount = root.findViewById(R.id.textReviewsCount);
        this.dividerDot = root.findViewById(R.id.dividerDot);
        this.textWishlistsCount = root.findViewById(R.id.textWishlistsCount);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.recycler = root.findViewById(R.id.recycler);
        this.wishButton = root.findViewById(R.id.wishButton);
        this.bookReservation = root.findViewById(R.id.bookReservation);
        this.iconPhone = root.findViewById(R.id.iconPhone);
        this.buttonAction = root.findViewById(R.id.buttonAction);
        this.cbReservation = root.findViewById(R.id.cbReservation);
        this.txtAction = root.findViewById(R.id.txtAction);
        // Tags the root so the binding can be recovered from it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables, so every id gets false.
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
        // Counts, texts and button states are left to callers; nothing is rewritten on rebind.
        mDirty = false;
    }
}
