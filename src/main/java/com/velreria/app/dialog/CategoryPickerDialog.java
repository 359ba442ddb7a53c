/*
 * newInstance stores the offered and selected categories under the keys onCreateDialog reads back.
 * There, the ticks start from the ids in the selection, and the tick listener keeps a shared
 * boolean array current. Done reads that array to build its result. If the host activity isn't a
 * Listener, Done only closes the dialog, as Cancel does.
 */
package com.velreria.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.velreria.app.R;
import com.velreria.app.models.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a box's categories from the offered ones: each is ticked on or off, and Done hands the
 * ticked ones, in the offered order, to the host activity's Listener.
 */
public class CategoryPickerDialog extends DialogFragment {

    public interface Listener {
        void onCategoriesChanged(ArrayList<Category> categories);
    }

    public static CategoryPickerDialog newInstance(Category[] choices, List<Category> selected) {
        Bundle args = new Bundle();
        args.putParcelableArray("choices", choices);
        // Copied into an ArrayList because the Bundle takes only that type for a parcelable list.
        args.putParcelableArrayList("selected", new ArrayList<>(selected));
        CategoryPickerDialog dialog = new CategoryPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Parcelable[] parcels = requireArguments().getParcelableArray("choices");
        List<Category> selected = requireArguments().getParcelableArrayList("selected");
        final Category[] choices = new Category[parcels.length];
        final boolean[] checked = new boolean[parcels.length];
        String[] names = new String[parcels.length];
        for (int i = 0; i < parcels.length; i++) {
            choices[i] = (Category) parcels[i];
            names[i] = choices[i].getName();
            for (Category category : selected) {
                // Matched by id rather than by object, so a selected entry that is a different
                // instance with the same id still counts. For choices with ids 1, 2 and 3 and a
                // selection of id 3, checked becomes false, false, true.
                if (category.getId() == choices[i].getId()) checked[i] = true;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.done, (dialog, which) -> {
                    ArrayList<Category> picked = new ArrayList<>();
                    for (int i = 0; i < choices.length; i++) {
                        // Walking the choices, rather than the order of clicks, keeps the offered
                        // order: ticking id 1 in the example gives ids 1 then 3.
                        if (checked[i]) picked.add(choices[i]);
                    }
                    if (getActivity() instanceof Listener) ((Listener) getActivity()).onCategoriesChanged(picked);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
