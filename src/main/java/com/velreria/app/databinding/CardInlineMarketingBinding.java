/*
 * Binds one promoted-venue card. The constructor looks up the title, subtitle and image views and
 * marks the binding dirty. The two setters store a venue and a view model and schedule a rebind.
 * executeBindings then copies the venue's name and description into the text views and wires a
 * click on the whole card. Either variable may be set first, because each setter only flags the
 * binding and the next bind reads both fields together.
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
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.dagger2.networking.VenueItem;
import com.velreria.app.feature.marketing.models.MarketingViewModel;

/**
 * Binding of layout/card_inline_marketing, in the shape the data-binding compiler gives it; a venue promoted among the results.
 */
public class CardInlineMarketingBinding extends ViewDataBinding {
    /**
     * The inflated root view itself, cast rather than looked up by id, so the click is taken by
     * the whole card and not by one child.
     */
    @NonNull
    public final View container;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @Nullable
    protected VenueItem mModel;
    @Nullable
    protected MarketingViewModel mViewModel;
    /**
     * Starts true so the first scheduled bind runs. Each setter and invalidateAll raise it,
     * executeBindings clears it, and hasPendingBindings reports it.
     */
    private boolean mDirty = true;

    public CardInlineMarketingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, because this layout binds only plain fields; that is why
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        this.container = (View) root;
        this.image = root.findViewById(R.id.image);
        this.title = root.findViewById(R.id.title);
        this.subtitle = root.findViewById(R.id.subtitle);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates the layout and binds it; the view's tag holds the binding, as Epoxy's holders read it. */
    @NonNull
    public static CardInlineMarketingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_inline_marketing, parent, false);
        // The view is inflated detached and added by hand only when attachToParent is true, and in
        // that case parent must be non-null because addView is called on it.
        if (attachToParent) parent.addView(root);
        CardInlineMarketingBinding binding = new CardInlineMarketingBinding(DataBindingUtil.getDefaultComponent(), root);
        root.setTag(binding);
        return binding;
    }

    @Nullable
    public VenueItem getModel() {
        return mModel;
    }

    public void setModel(@Nullable VenueItem model) {
        this.mModel = model;
        mDirty = true;
        notifyPropertyChanged(BR.model);
        // Requests a rebind instead of binding at once, so setting the model and the view model
        // back to back leads to one bind that reads both.
        super.requestRebind();
    }

    @Nullable
    public MarketingViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable MarketingViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes the generic variable ids to the typed setters. A value of the wrong type fails
        // the cast with ClassCastException, and an unknown id returns false so the caller can tell
        // nothing was set.
        if (BR.model == variableId) {
            setModel((VenueItem) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((MarketingViewModel) variable);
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
        // Both fields are read once into final locals, so the click lambda keeps the venue and
        // view model from this bind. A later setModel takes effect only when its own rebind
        // replaces the listener.
        final VenueItem model = mModel;
        final MarketingViewModel viewModel = mViewModel;
        title.setText(model == null ? null : model.getName());
        subtitle.setText(model == null ? null : model.getDescription());
        // Needs both values. With a model but no view model the texts show and the card is not
        // clickable; with no model the texts are cleared and the listener is removed.
        container.setOnClickListener(model == null || viewModel == null ? null : v -> viewModel.onVenueClicked(model));
    }
}
