/*
 * Shows a row of guides, built by its own GuideController inside the shared widget layout.
 */
package com.velreria.app.feature.search.relatedguide

import android.content.Context
import com.velreria.app.R
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.feature.home.ItemWidgetModel
import com.velreria.app.models.Box

/**
 * The guides that hold the results, in a row.
 */
class RelatedGuideEpoxyModel(val context: Context) : ItemWidgetModel() {
    private val controller = GuideController(context)

    fun setBoxes(boxes: List<Box>): RelatedGuideEpoxyModel {
        controller.guides.clear()
        controller.guides.addAll(boxes)
        // The id is built from the joined guide ids, such as "4, 9", so a different set or order
        // of guides makes a new model.
        id("related guides", boxes.joinToString { it.id.toString() })
        return this
    }

    override fun bind(binding: ItemWidgetBinding) {
        binding.header.setText(R.string.related_guides)
        binding.recyclerView.adapter = controller.adapter
        // The guides are rebuilt on each bind, since setBoxes may have changed them.
        controller.requestModelBuild()
    }
}
