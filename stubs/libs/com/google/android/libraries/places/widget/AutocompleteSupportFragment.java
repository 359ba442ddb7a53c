// Stand-in for the Places SDK (com.google.android.libraries.places:places, served only as 6.x, which lacks these
// calls): a plain stand-in, as the Places service can't be had here.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import java.util.List;

/**
 * The search box of the autocomplete widget. Without the Places service it offers no suggestions, so the
 * listener is never told of a place.
 */
public class AutocompleteSupportFragment extends Fragment {
    private CharSequence hint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText input = new EditText(inflater.getContext());
        // The id is the SDK's resource, looked up by name so the stand-in needs no R.
        input.setId(getResources().getIdentifier("places_autocomplete_search_input", "id",
                inflater.getContext().getPackageName()));
        input.setHint(hint);
        return input;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (getView() instanceof EditText) ((EditText) getView()).setHint(hint);
    }

    public void setTypeFilter(TypeFilter typeFilter) {
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
    }

    public void setLocationBias(RectangularBounds locationBias) {
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
    }
}
