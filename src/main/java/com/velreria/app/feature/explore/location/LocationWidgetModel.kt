/*
 * Binds the location section from the HomeLocationWidget given to setWidget. Each bind builds two
 * fresh nested controllers, one for the area's known-for categories and one for its widgets, fills
 * them from the widget, and attaches their adapters to the section's two recyclers. The refresh
 * button goes to the view model, which pushes request 111 to its subject. The location, location
 * subject, analytics helper and impression batches are passed down to the widget controller.
 */
package com.velreria.app.feature.explore.location

import android.content.Context
import android.location.Location
import android.util.LongSparseArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.explore.location.knownfor.KnownCategoryController
import com.velreria.app.feature.explore.location.widgets.WidgetController
import com.velreria.app.models.HomeLocationWidget
import com.velreria.app.models.PermissionResolution
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import io.reactivex.subjects.PublishSubject

typealias LocationWidgetEpoxyModel = LocationWidgetModel

/**
 * The explore tab's section for where the user is: the neighbourhood's name, what it is known
 * for, and its nearby, trending, new, dish, promotion and wishlist widgets.
 */
class LocationWidgetModel(
        val context: Context,
        val viewModel: LocationWidgetViewModel,
        val resolutionSubject: PublishSubject<PermissionResolution>,
        val requestSubject: PublishSubject<Int>,
        val locationSubject: PublishSubject<Location>,
        val location: Location,
        val analyticsHelper: AnalyticsHelper,
        val impressionItem: LongSparseArray<ImpressionBatch>
) : EpoxyModel<View>() {
    /**
     * Must be set through setWidget before bind; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var widget: HomeLocationWidget

    fun setWidget(widget: HomeLocationWidget): LocationWidgetModel {
        this.widget = widget
        // The id comes from the current area, so moving to another neighbourhood gives the section
        // a new id.
        id("location", widget.currentArea.id.toLong())
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.widget_home_location_recycler

    override fun bind(view: View) {
        val area = widget.currentArea
        view.findViewById<TextView>(R.id.neighbourhood).text = area.name
        view.findViewById<Button>(R.id.refresh).setOnClickListener { viewModel.refreshLocation() }
        // The controllers are created anew on every bind, so nothing carries over from a previous
        // bind of this view.
        view.findViewById<RecyclerView>(R.id.knownFor).adapter = KnownCategoryController(context, area).apply {
            categories.addAll(widget.categories)
            requestModelBuild()
        }.adapter
        view.findViewById<RecyclerView>(R.id.widgets).adapter =
                WidgetController(context, area, "explore location", impressionItem, locationSubject, location, analyticsHelper).apply {
                    // Each item goes into widgets keyed by its type rather than by its position.
                    widget.items.forEach { widgets.put(it.type, it) }
                    requestModelBuild()
                }.adapter
    }
}
