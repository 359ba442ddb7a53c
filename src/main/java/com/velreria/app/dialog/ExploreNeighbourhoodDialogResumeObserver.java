/*
 * Observer that, on each ON_RESUME of the owner it is added to, asks the referenced neighbourhood
 * dialog to load.
 */
package com.velreria.app.dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * lifecycle observer for populating the data inside the LifecycleOwner (DialogFragment onResume)
 */
class ExploreNeighbourhoodDialogResumeObserver implements LifecycleObserver {
    ExploreNeighbourhoodDialog dialog;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void populateData() {
        // The dialog field must be set before the owner resumes, because it is read without a
        // check. Loading happens only into an empty adapter, and never when itemCount is 0.
        if (dialog.neighbourhoodAdapter.getCount() == 0 && dialog.itemCount != 0){
            dialog.loadNeighbourhoods(dialog.itemCount);
        }

    }
}
