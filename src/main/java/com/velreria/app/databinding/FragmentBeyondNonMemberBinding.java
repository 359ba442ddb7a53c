/*
 * Binds the header of the membership screen shown to users who are not members; the constructor
 * looks up its header, list and button views by id. BeyondViewModel supplies the partner count,
 * the member and referral flags and most click handlers. SortFilterViewModel supplies the sort
 * name and the sort and filter handlers. executeBindings registers the four observables it reads,
 * so a change in any of them triggers another full bind that re-reads every value and rebuilds
 * every listener.
 */
package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.beyond.BeyondViewModel;
import com.velreria.app.feature.beyond.SortFilterViewModel;

/**
 * Binding of layout/fragment_beyond_non_member, in the shape the data-binding compiler gives it: the
 * header shows the partner count, the banner button (join or membership) and the chosen sort, and
 * its buttons call the two view models.
 */
public class FragmentBeyondNonMemberBinding extends ViewDataBinding {
    @NonNull
    public final BottomSheetLayout bottomSheet;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView background;
    @NonNull
    public final View beyondHeader;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final EpoxyRecyclerView widgetList;
    @NonNull
    public final EpoxyRecyclerView venueList;
    @NonNull
    public final View shimmerLayout;
    @NonNull
    public final View errorState;
    @NonNull
    public final TextView partnerCount;
    @NonNull
    public final Button bannerButton;
    @NonNull
    public final Button learnMoreButton;
    @NonNull
    public final Button historyButton;
    @NonNull
    public final Button referralButton;
    @NonNull
    public final Button sortButton;
    @NonNull
    public final Button filterButton;
    @NonNull
    public final Button mapButton;
    /**
     * Either view model may be null; executeBindings then shows defaults and clears that model's
     * listeners.
     */
    @Nullable
    protected BeyondViewModel mViewModel;
    @Nullable
    protected SortFilterViewModel mSortFilterViewModel;
    /**
     * Raised by both setters, by invalidateAll and by onFieldChange, and cleared when
     * executeBindings starts.
     */
    private boolean mDirty = true;

    public FragmentBeyondNonMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots, numbered 0 to 3 to match the updateRegistration calls: partner
        // count, member flag, referral flag and sort name.
        super(bindingComponent, root, 4);
        this.bottomSheet = root.findViewById(R.id.bottomSheet);
        this.appBarLayout = root.findViewById(R.id.appBarLayout);
        this.collapsingToolbar = root.findViewById(R.id.collapsingToolbar);
        this.background = root.findViewById(R.id.background);
        this.beyondHeader = root.findViewById(R.id.beyondHeader);
        this.searchView = root.findViewById(R.id.searchView);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.widgetList = root.findViewById(R.id.widgetList);
        this.venueList = root.findViewById(R.id.venueList);
        this.shimmerLayout = root.findViewById(R.id.shimmerLayout);
        this.errorState = root.findViewById(R.id.errorState);
        this.partnerCount = root.findViewById(R.id.partnerCount);
        this.bannerButton = root.findViewById(R.id.bannerButton);
        this.learnMoreButton = root.findViewById(R.id.learnMoreButton);
        this.historyButton = root.findViewById(R.id.historyButton);
        this.referralButton = root.findViewById(R.id.referralButton);
        this.sortButton = root.findViewById(R.id.sortButton);
        this.filterButton = root.findViewById(R.id.filterButton);
        this.mapButton = root.findViewById(R.id.mapButton);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentBeyondNonMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand when attachToParent is true, which requires a
        // non-null parent. setRootTag in the constructor is what records the binding on the view.
        View root = inflater.inflate(R.layout.fragment_beyond_non_member, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentBeyondNonMemberBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public void setViewModel(@Nullable BeyondViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public BeyondViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * May be called before or after setViewModel, because each call only schedules a rebind that
     * reads both fields.
     */
    public void setSortFilterViewModel(@Nullable SortFilterViewModel sortFilterViewModel) {
        this.mSortFilterViewModel = sortFilterViewModel;
        mDirty = true;
        notifyPropertyChanged(BR.sortFilterViewModel);
        super.requestRebind();
    }

    @Nullable
    public SortFilterViewModel getSortFilterViewModel() {
        return mSortFilterViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes the two variable ids to their typed setters. Other ids return false, and a value
        // of the wrong type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((BeyondViewModel) variable);
            return true;
        }
        if (BR.sortFilterViewModel == variableId) {
            setSortFilterViewModel((SortFilterViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when any registered observable changes. Returning true makes the library request
        // a rebind, and every slot is treated the same way, so the whole header is rebound
        // whatever changed.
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
        final BeyondViewModel viewModel = mViewModel;
        final SortFilterViewModel sortFilterViewModel = mSortFilterViewModel;
        // Each of these may be null when its view model is missing, and passing null to
        // updateRegistration drops the listener left in that slot from an earlier view model.
        ObservableField<String> count = viewModel == null ? null : viewModel.getPartnerCount();
        ObservableBoolean member = viewModel == null ? null : viewModel.isMember();
        ObservableBoolean referral = viewModel == null ? null : viewModel.getHasReferral();
        ObservableField<String> sortName = sortFilterViewModel == null ? null : sortFilterViewModel.getSortName();
        // Registration is repeated on every bind, so only the current view models' observables
        // trigger rebinds after either one is swapped.
        updateRegistration(0, count);
        updateRegistration(1, member);
        updateRegistration(2, referral);
        updateRegistration(3, sortName);
        // For a count of "12" the text is beyond_partner_count formatted with "12" as its
        // argument. A missing view model or an unset count clears the text instead of formatting
        // null.
        partnerCount.setText(count == null || count.get() == null ? null : getRoot().getResources().getString(R.string.beyond_partner_count, count.get()));
        // Only a present member flag that is true picks the membership label; a null view model or
        // a false flag shows the join label.
        bannerButton.setText(member != null && member.get() ? R.string.beyond_my_membership : R.string.beyond_join);
        // Uses GONE rather than INVISIBLE, so the referral button takes no space unless a referral
        // is flagged.
        referralButton.setVisibility(referral != null && referral.get() ? View.VISIBLE : View.GONE);
        // Falls back to the beyond_sort label until a sort name exists. A sort name of "Distance",
        // for example, replaces that label outright.
        if (sortName == null || sortName.get() == null) sortButton.setText(R.string.beyond_sort);
        else sortButton.setText(sortName.get());
        // Each listener calls the view model captured in this bind, and a null view model sets
        // null, which removes the handlers left from an earlier bind.
        bannerButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onBannerClicked());
        learnMoreButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onLearnMoreClicked());
        historyButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onHistoryClicked());
        referralButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onReferralClicked());
        mapButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onMapClicked());
        // Sort and filter depend only on the second view model, so they work or stay inert
        // whatever state the first one is in.
        sortButton.setOnClickListener(sortFilterViewModel == null ? null : v -> sortFilterViewModel.onSortClicked());
        filterButton.setOnClickListener(sortFilterViewModel == null ? null : v -> sortFilterViewModel.onFilterClicked());
    }
}
