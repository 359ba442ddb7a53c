/*
 * Holds the views of the promotion card layout. Each child is found once, when the holder is
 * built, and the holder stores itself in the root's tag, so a later bind recovers it with one cast
 * instead of repeated lookups.
 */
package com.velreria.app.feature.search.promotion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velreria.app.R

/**
 * The views of a promotion card (layout card_search_promotion), looked up once; the root's tag
 * holds it.
 */
class PromotionCardViews(val root: View) {
    /**
     * The card is the root itself, so a click listener on it covers the whole card.
     */
    val card: View = root
    val promotionCard: View = root.findViewById(R.id.promotionCard)
    val image: ImageView = root.findViewById(R.id.image)
    val description: TextView = root.findViewById(R.id.description)
    val venueLayout: View = root.findViewById(R.id.venueLayout)
    val venueName: TextView = root.findViewById(R.id.venueName)

    init {
        root.tag = this
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
                PromotionCardViews(inflater.inflate(R.layout.card_search_promotion, parent, false))
    }
}
