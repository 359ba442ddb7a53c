package com.velreria.app.feature.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ItemWidgetBinding
import moe.banana.jsonapi2.Resource

/**
 * A row of item_widget: a header over a horizontal list, which the subclass fills.
 */
abstract class ItemWidgetModel : EpoxyModel<View>() {
    private lateinit var binding: ItemWidgetBinding

    fun binding(): ItemWidgetBinding = binding

    /**
     * The home tab's widgets come with a media relationship; they show no media of their own.
     */
    fun media(media: List<Resource>?): ItemWidgetModel = this

    override fun getDefaultLayout(): Int = R.layout.item_widget

    override fun buildView(parent: ViewGroup): View =
            ItemWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    override fun bind(view: View) {
        binding = view.tag as ItemWidgetBinding
        bind(binding)
    }

    abstract fun bind(binding: ItemWidgetBinding)
}
