package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.models.VenuePromotion;

/**
 * Binding of layout/list_item_promotion, in the shape the data-binding compiler gives it; a promotion, with the venue that runs it.
 */
public class ListItemPromotionBinding extends ViewDataBinding {
    @NonNull
    public final View card;
    @NonNull
    public final View promotionCard;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView description;
    @NonNull
    public final View venueLayout;
    @NonNull
    public final TextView venueName;
    @Nullable
    protected VenuePromotion mModel;
    private boolean mDirty = true;

    public ListItemPromotionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.card = (View) root;
        this.promotionCard = root.findViewById(R.id.promotionCard);
        this.image = root.findViewById(R.id.image);
        this.description = root.findViewById(R.id.description);
        this.venueLayout = root.findViewById(R.id.venueLayout);
        this.venueName = root.findViewById(R.id.venueName);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates the layout and binds it; the view's tag holds the binding, as Epoxy's holders read it. */
    @NonNull
    public static ListItemPromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_promotion, parent, false);
        if (attachToParent) parent.addView(root);
        ListItemPromotionBinding binding = new ListItemPromotionBinding(DataBindingUtil.getDefaultComponent(), root);
        root.setTag(binding);
        return binding;
    }

    @Nullable
    public VenuePromotion getModel() {
        return mModel;
    }

    public void setModel(@Nullable VenuePromotion model) {
        this.mModel = model;
        mDirty = true;
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.model == variableId) {
            setModel((VenuePromotion) variable);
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
        final VenuePromotion model = mModel;
        description.setText(model == null ? null : model.getDescription());
        venueName.setText(model == null || model.getVenue() == null ? null : model.getVenue().name);
    }
}
