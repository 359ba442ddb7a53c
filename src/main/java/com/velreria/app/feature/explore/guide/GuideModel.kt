/*
 * Acts as either the guides widget or a single guide tile, depending on whether box is null. In
 * widget mode the model owns a GuidesController: withItems fills its guides, buildView inflates an
 * ItemWidgetBinding, and bind attaches the controller's adapter to the nested recycler and
 * rebuilds it. In tile mode the standard layout is inflated, and bind fills the image, title and
 * author and starts BoxActivity on tap.
 */
package com.velreria.app.feature.explore.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Box
import org.jetbrains.anko.startActivity

/**
 * The explore tab's guides: made with only a context, it is the widget that lists them (filled
 * by [withItems]); made with a box, it is one guide of that list, opening the guide.
 */
class GuideModel(val context: Context, val box: Box?, val source: String) : EpoxyModel<View>() {
    private val guides = GuidesController(context, source)

    constructor(context: Context) : this(context, null, "explore")

    init {
        // The widget always uses -1 here, while each tile is keyed by its box's id.
        id("guide", box?.id ?: -1)
    }

    fun withItems(items: List<*>): GuideModel {
        guides.guides.clear()
        // Replaces the list rather than adding to it, and drops entries that aren't Box, so 3
        // boxes plus 1 other item leave 3 guides.
        guides.guides.addAll(items.filterIsInstance<Box>())
        return this
    }

    override fun getDefaultLayout(): Int = if (box == null) R.layout.item_widget else R.layout.item_discover_image_text

    override fun buildView(parent: ViewGroup): View =
            if (box == null) ItemWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            else super.buildView(parent)

    override fun bind(view: View) {
        if (box == null) {
            // The cast needs the binding in the view's tag, so a view that lacks it fails here.
            val binding = view.tag as ItemWidgetBinding
            binding.header.setText(R.string.related_guides)
            binding.recyclerView.adapter = guides.adapter
            guides.requestModelBuild()
            return
        }
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), box.imageUrl)
        view.findViewById<TextView>(R.id.title).text = box.name
        // A box with no user leaves the subtitle empty.
        view.findViewById<TextView>(R.id.subtitle).text = box.user?.fullName
        view.setOnClickListener { context.startActivity<BoxActivity>("box" to box, "source" to source) }
    }
}
