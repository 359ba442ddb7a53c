/*
 * Binds an AddressCardModel to a venue address card with address, today's hours, phone, website,
 * guides and delivery rows, plus an expandable timings list. The model's expanded observable sits
 * in the binding's single observed slot, so toggling it marks the binding dirty and reruns
 * executeBindings, which flips the arrow icon and the timings visibility. Every row click calls
 * the model's listener. setModel or setVariable replaces the model and schedules a rebind.
 */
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
import androidx.recyclerview.widget.RecyclerView;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.venue.addresscard.AddressCardModel;

/**
 * Binding of layout/widget_address_card, in the shape the data-binding compiler gives it.
 */
public class WidgetAddressCardBinding extends ViewDataBinding {
    @NonNull
    public final TextView textAddress;
    @NonNull
    public final TextView textHours;
    @NonNull
    public final ImageView expandIcon;
    @NonNull
    public final RecyclerView viewTimings;
    @NonNull
    public final TextView textPhone;
    @NonNull
    public final TextView textWebsite;
    @NonNull
    public final TextView textGuides;
    @NonNull
    public final TextView textDelivery;
    @NonNull
    public final TextView textSuggestEdit;
    @NonNull
    public final RecyclerView additionalHighlights;
    @NonNull
    public final RecyclerView recyclerHighlights;
    @Nullable
    protected AddressCardModel mModel;
    private boolean mDirty = true;

    public WidgetAddressCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one observed field slot, index 0, which matches the single updateRegistration
        // call in executeBindings.
        super(bindingComponent, root, 1);
        this.textAddress = root.findViewById(R.id.textAddress);
        this.textHours = root.findViewById(R.id.textHours);
        this.expandIcon = root.findViewById(R.id.expandIcon);
        this.viewTimings = root.findViewById(R.id.viewTimings);
        this.textPhone = root.findViewById(R.id.textPhone);
        this.textWebsite = root.findViewById(R.id.textWebsite);
        this.textGuides = root.findViewById(R.id.textGuides);
        this.textDelivery = root.findViewById(R.id.textDelivery);
        this.textSuggestEdit = root.findViewById(R.id.textSuggestEdit);
        this.additionalHighlights = root.findViewById(R.id.additionalHighlights);
        this.recyclerHighlights = root.findViewById(R.id.recyclerHighlights);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static WidgetAddressCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.widget_address_card, root, attachToRoot);
    }

    public void setModel(@Nullable AddressCardModel model) {
        this.mModel = model;
        mDirty = true;
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Nullable
    public AddressCardModel getModel() {
        return mModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.model == variableId) {
            setModel((AddressCardModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Only slot 0 is registered, so any call here comes from the expanded observable; returning
     * true tells the base class to schedule a rebind.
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
        // The flag is cleared before the model is read, so a change raised while the views are
        // being written marks the binding dirty again instead of being lost.
        mDirty = false;
        final AddressCardModel model = mModel;
        // Registration happens before the null check, so removing the model unregisters the old
        // expanded observable by passing null.
        updateRegistration(0, model == null ? null : model.getExpanded());
        if (model == null) return;
        textAddress.setText(model.getAddress());
        // The listener is fetched when the click happens, not at bind time, so it follows whatever
        // the model returns then.
        textAddress.setOnClickListener(v -> model.getListener().openMap());
        textHours.setText(model.getTodayHours());
        textHours.setOnClickListener(v -> model.getListener().toggleExpand());
        expandIcon.setOnClickListener(v -> model.getListener().toggleExpand());
        // For example, expanded true gives the up arrow and a visible timings list; false gives
        // the down arrow and takes the list out of layout with GONE.
        expandIcon.setImageResource(model.getExpanded().get() ? R.drawable.ic_keyboard_arrow_up : R.drawable.ic_keyboard_arrow_down);
        viewTimings.setVisibility(model.getExpanded().get() ? View.VISIBLE : View.GONE);
        textPhone.setVisibility(model.getHasPhone() ? View.VISIBLE : View.GONE);
        // The text is written even when the row is hidden, so the view always holds the current
        // phone string.
        textPhone.setText(model.getVenue().getPhone());
        textPhone.setOnClickListener(v -> model.getListener().callVenue());
        textWebsite.setVisibility(model.getHasWebsite() ? View.VISIBLE : View.GONE);
        textWebsite.setText(model.getVenue().getWebsite());
        textWebsite.setOnClickListener(v -> model.getListener().openWebsite());
        textGuides.setVisibility(model.getHasGuides() ? View.VISIBLE : View.GONE);
        textGuides.setText(model.getGuides());
        textGuides.setOnClickListener(v -> model.getListener().openGuides());
        textDelivery.setVisibility(model.getHasDelivery() ? View.VISIBLE : View.GONE);
        // This pass sets only visibility and a click action on the delivery row, with no text.
        textDelivery.setOnClickListener(v -> model.getListener().openDeliveryPartners());
        textSuggestEdit.setOnClickListener(v -> model.getListener().openSuggestEdit());
    }
}
