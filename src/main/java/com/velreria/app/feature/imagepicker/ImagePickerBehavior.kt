package com.velreria.app.feature.imagepicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior

/*Workaround recyclerview not scrolling when collapsed, as in the image chooser which uses
* ImageThumbnailController (a scrollable recycler view): onStartNestedScroll of BottomSheetBehavior
* is overridden so a RecyclerView target starts no nested scroll while the sheet is collapsed. */
class ImagePickerBehavior<V : View>(context: Context, attrs: AttributeSet) : BottomSheetBehavior<V>(context, attrs) {
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // For a RecyclerView target while the state is STATE_COLLAPSED, returning false keeps the sheet
        // out of the nested scroll so the list scrolls itself; everything else gets default
        // handling.
        return if (target is RecyclerView && state == STATE_COLLAPSED) {
            false
        } else {
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
        }
    }
}
