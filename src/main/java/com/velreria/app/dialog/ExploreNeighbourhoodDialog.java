/*
 * Abstract base for a neighbourhood-picking dialog. It holds the bound search field, a
 * neighbourhood adapter and an item count that the resume observer in this package reads.
 */
package com.velreria.app.dialog;

import android.widget.EditText;

import butterknife.BindView;

import com.velreria.app.R;
import com.velreria.app.adapters.NeighbourHoodAdapter;
import com.velreria.app.fragments.base.BaseDialogFragment;
import com.velreria.app.models.Neighbourhood;

/**
 * Dialog for selecting a neighbourhood
 *
 */
public abstract class ExploreNeighbourhoodDialog extends BaseDialogFragment implements NeighbourHoodAdapter.NeighbourhoodListener {
    @BindView(R.id.edit_search) EditText mEditSearch;

    NeighbourHoodAdapter neighbourhoodAdapter;
    int itemCount;

    void loadNeighbourhoods(int count) {
    }

    /**
     * WishlistNeighbourhoodDialog reports picks, the current-location choice and clears through
     * these callbacks. It shows its clear header when either filter check returns true.
     */
    public interface ExploreNeighbourhoodCallbacks {
        void onNeighbourhoodPicked(Neighbourhood neighbourhood);

        void onCurrentLocationSelected();

        void onNeighbourhoodFilterCleared();

        boolean isNeighbourhoodFilterSet();
        boolean isLocationFilterSet();
    }

}
