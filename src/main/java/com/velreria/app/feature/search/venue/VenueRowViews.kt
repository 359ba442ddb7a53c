/*
 * Looks up each view of a search-result venue row once and keeps it in fields. The holder stores
 * itself in the root's tag, so code that holds only the row view can get it back without another
 * lookup. Both inner recyclers get horizontal layout managers here, so any adapter set on them
 * later lays out sideways.
 */
package com.velreria.app.feature.search.venue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreria.app.R

/**
 * The views of a venue row of the result lists (layout list_item_search_venue), looked up once;
 * the root's tag holds it, and [expandState] ties the toggle to the reviews.
 */
class VenueRowViews(val root: View) {
    val venueContainer: View = root
    val venueCard: View = root.findViewById(R.id.venueCard)
    val name: TextView = root.findViewById(R.id.name)
    val details: TextView = root.findViewById(R.id.details)
    val image: ImageView = root.findViewById(R.id.image)
    val wish: CheckBox = root.findViewById(R.id.wish)
    val toggle: CheckBox = root.findViewById(R.id.toggle)
    /**
     * Each row gets its own LinearLayoutManager, because a layout manager can belong to only one
     * RecyclerView.
     */
    val tagRecycler: RecyclerView = root.findViewById<RecyclerView>(R.id.tagRecycler).horizontal()
    val reviewsRecycler: RecyclerView = root.findViewById<RecyclerView>(R.id.reviewsRecycler).horizontal()
    /**
     * Built from the toggle and the reviews recycler, so both lookups must come before this line.
     */
    val expandState: ExpandState? = ExpandState(toggle, reviewsRecycler)

    init {
        // The holder is tied to the root for as long as that view lives.
        root.tag = this
    }

    private fun RecyclerView.horizontal() = apply { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }

    companion object {
        /**
         * Passing false keeps the row out of the parent, while the parent's layout params still
         * apply. The caller or recycler adds it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
                VenueRowViews(inflater.inflate(R.layout.list_item_search_venue, parent, false))
    }
}
