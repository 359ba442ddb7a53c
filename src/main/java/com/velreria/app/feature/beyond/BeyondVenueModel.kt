/*
 * An Epoxy model that binds one Beyond partner venue into its list row: the name, a line with
 * distance and categories, and one line per deal showing its status. Tapping the row opens the
 * venue. The model id comes from venueId, and equality also compares the resource's id.
 */
package com.velreria.app.feature.beyond

import android.app.Activity
import android.content.Context
import android.location.Location
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.BeyondVenueResource
import com.velreria.app.databinding.BeyondVenueListBinding
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.helpers.AppHelper

/**
 * A partner venue of the Beyond tab: its name, how far it is and its deals with their status for
 * this customer (locked, available, redeemed); tapping it opens the venue.
 */
class BeyondVenueModel(val context: Context, val source: String, val venue: BeyondVenueResource, val venueId: Long,
                       val userLocation: Location) : DataBindingEpoxyModel() {
    var viewModel: BeyondViewModel? = null

    init {
        id("beyond venue", venueId)
    }

    fun setViewModel(viewModel: BeyondViewModel): BeyondVenueModel {
        this.viewModel = viewModel
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.beyond_venue_list

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as BeyondVenueListBinding
        binding.venueName.text = venue.name
        // The venue's position is built only when both coordinates exist and the user's location
        // has a nonzero time; otherwise place stays null.
        val place = venue.location?.let { at ->
            Location("").takeIf { at.latitude != null && at.longitude != null && userLocation.time != 0L }
                    ?.apply { latitude = at.latitude!!.toDouble(); longitude = at.longitude!!.toDouble() }
        }
        // An empty distance text is dropped. A venue with categories "Bar" and "Cafe" and no
        // distance shows "Bar, Cafe"; when both parts are present, they are joined by " · ".
        binding.venueInfo.text = listOfNotNull(AppHelper.getDistanceText(context, userLocation, place).ifEmpty { null },
                venue.categories?.joinToString(", ")).joinToString(" · ")
        binding.venueDeals.text = venue.deals?.joinToString("\n") { "${it.title} (${it.status})" }
        binding.root.setOnClickListener { RecyclerBinder.openVenue(context as Activity, venueId.toString(), source) }
    }

    override fun equals(other: Any?) = other is BeyondVenueModel && super.equals(other) && venue.id == other.venue.id

    override fun hashCode() = 31 * super.hashCode() + venue.id.hashCode()
}
