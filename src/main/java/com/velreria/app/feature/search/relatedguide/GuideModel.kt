/*
 * Shows one guide with its image, its name and its owner's full name. A tap opens BoxActivity with
 * the guide and a fixed "search result" source.
 */
package com.velreria.app.feature.search.relatedguide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Box
import org.jetbrains.anko.startActivity

/**
 * A guide holding a result; it takes the whole row when it is the only one. Tapping it opens the
 * guide.
 */
class GuideModel(val context: Context, val box: Box, val index: Int, val single: Boolean) : EpoxyModel<View>() {
    init {
        // The id is the guide's id alone; the index plays no part in identity.
        id("guide", box.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        // Rows are recycled, so the width is set on every bind in both directions: a lone guide
        // fills the row and several wrap their content. If the view has no layout params yet,
        // nothing changes.
        view.layoutParams = view.layoutParams?.apply {
            width = if (single) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), box.smallImageUrl)
        view.findViewById<TextView>(R.id.title).text = box.name
        // A guide without a user gets empty subtitle text.
        view.findViewById<TextView>(R.id.subtitle).text = box.user?.fullName
        view.setOnClickListener { view.context.startActivity<BoxActivity>("box" to box, "source" to "search result") }
    }
}
