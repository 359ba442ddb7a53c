/*
 * Epoxy row for one Beyond widget: header texts, then one TextView per item, built afresh in bind.
 * Tapping an item records an entry click with the widget's 1-based position and the item's title.
 * Then it opens the item's venue through RecyclerBinder.
 */
package com.velreria.app.feature.beyond.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.BeyondWidget
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.beyond.BeyondAnalytics

/**
 * A widget row of the Beyond tab (food, text or image): its title and subtitle, then one line a
 * item; tapping an item opens its partner venue.
 */
class BeyondWidgetModel(val widgetId: String, val context: Context, val index: Int, val title: String?, val subtitle: String?,
                        val items: List<BeyondWidget.Item>?, val analyticsHelper: AnalyticsHelper) : EpoxyModel<View>() {
    init {
        // The Epoxy id comes from widgetId alone, so two rows with one widgetId share an id.
        id("beyond widget", widgetId)
    }

    override fun getDefaultLayout(): Int = R.layout.beyond_widget

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.widgetTitle).text = title
        view.findViewById<TextView>(R.id.widgetSubtitle).text = subtitle
        val list = view.findViewById<LinearLayout>(R.id.widgetItems)
        // Cleared first, since a recycled row may still hold an earlier widget's items.
        list.removeAllViews()
        // Null items leave only the title and subtitle.
        items?.forEach { item ->
            list.addView(TextView(context).apply {
                text = item.title
                // PADDING is applied in pixels.
                setPadding(0, PADDING, 0, PADDING)
                setOnClickListener {
                    BeyondAnalytics.trackEntryClick(analyticsHelper, "widget ${index + 1}: ${item.title}", "beyond tab")
                    // The cast needs context to be an Activity; any other Context throws
                    // ClassCastException on tap.
                    RecyclerBinder.openVenue(context as Activity, item.venueId, "beyond tab")
                }
            })
        }
    }

    /**
     * items are compared with list equality, so the item class's equals decides whether new items
     * rebind.
     */
    override fun equals(other: Any?) = other is BeyondWidgetModel && super.equals(other) && index == other.index &&
            title == other.title && subtitle == other.subtitle && items == other.items

    /**
     * subtitle is left out of the hash; equal models still hash equally, but rows that differ only
     * in subtitle share a hash.
     */
    override fun hashCode() = ((31 * super.hashCode() + index) * 31 + title.hashCode()) * 31 + items.hashCode()

    companion object {
        private const val PADDING = 12
    }
}
