/*
 * Custom card view that shows one venue's address details and turns taps on the card into activity
 * launches, a dialer intent or a toast. setVenueModel is the entry point: it stores the venue,
 * binds an AddressCardModel that gets this card as its listener, then fills three Epoxy lists
 * (other days' opening hours, additional highlights, highlight descriptions) before flushing the
 * binding. Most listener methods read the stored venue, so they need setVenueModel to have run
 * first. venueTracking is optional, and every tracking call is skipped while it is null.
 */
package com.velreria.app.feature.venue.addresscard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.velreria.app.R
import com.velreria.app.activities.DeliveryWebViewActivity
import com.velreria.app.activities.MapViewActivity
import com.velreria.app.databinding.WidgetAddressCardBinding
import com.velreria.app.feature.isValidPhone
import com.velreria.app.feature.openUrl
import com.velreria.app.feature.venue.SuggestEditWebViewActivity
import com.velreria.app.feature.venue.highlight.VenueHighlightController
import com.velreria.app.feature.venue.page.VenueNavigator
import com.velreria.app.feature.venue.timeline.VenueGuidesActivity
import com.velreria.app.helpers.AppHelper
import com.velreria.app.models.DeliveryPartners
import com.velreria.app.models.Venue
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class AddressCard(context: Context, attrs: AttributeSet) : CardView(context, attrs),
        AddressCardListener {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this card
     * as soon as it is constructed.
     */
    val binding: WidgetAddressCardBinding = WidgetAddressCardBinding.inflate(LayoutInflater.from(context),
        this, true)
    /**
     * Set only by setVenueModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var venue: Venue

    var venueTracking: VenueNavigator? = null

    private fun setupAdditionalHighlights() {
        val highlightsController = AddressCardHighlightsController(context,venueTracking)
        // When the venue has no additional highlights, the controller's list stays empty and the
        // list shows no rows.
        if (venue.additionalHighlights!= null)
            highlightsController.highlights.addAll(venue.additionalHighlights!!)
        binding.additionalHighlights.adapter = highlightsController.adapter

        // Epoxy builds models only when asked, so this runs after the highlights are copied in.
        highlightsController.requestModelBuild()
    }

    private fun setupOpeningHours() {
        val hoursController = AddressCardTimingController()
        val hours = venue.hours

        // Sorts the venue's own list in place, so the venue keeps the new order. Null lists and
        // single entries are skipped.
        if (hours != null && hours.size > 1)
            hours.sortWith(DayOffsetComparator())

        //sort by day offset

        hours?.filter { it.day != venue.todayHour.day }?.forEach {
            // Entries whose day equals today's day are dropped. The rest keep the sorted order, so
            // today is never shown here.
            hoursController.openingHours.add(it)
        }

        binding.viewTimings.adapter = hoursController.adapter
        hoursController.requestModelBuild()
    }

    private fun setupHighlights() {
        val highlightsController = VenueHighlightController()
        // Both the highlights object and its description list must be non-null, otherwise nothing
        // is added.
        if (venue.highlights!= null && venue.highlights?.description != null) {
            highlightsController.descriptions.addAll(venue.highlights!!.description!!)
        }
        binding.recyclerHighlights.adapter = highlightsController.adapter
        highlightsController.requestModelBuild()
    }

    /**
     * Orders hours by dayIndexOffseted, ascending. For example, offsets 2, 0, 1 come out as 0, 1,
     * 2.
     */
    class DayOffsetComparator : Comparator<Venue.Hour> {
        override fun compare(item: Venue.Hour, other: Venue.Hour): Int {
            return compareValues(item.dayIndexOffseted,other.dayIndexOffseted)
        }
    }

    override fun onClose() {
        venueTracking?.trackClose()
    }

    override fun openGuides() {
        context.startActivity<VenueGuidesActivity>("venue" to venue)
    }

    override fun openDeliveryPartners() {
        val extras = Bundle()
        // Safe cast: if deliveryPartners is not an ArrayList, null is stored under the key.
        extras.putParcelableArrayList("delivery_partner", venue.deliveryPartners as? ArrayList<DeliveryPartners>)

        context.startActivity(context.intentFor<DeliveryWebViewActivity>("venue" to venue)
                .setAction(DeliveryWebViewActivity.getAction())
                .putExtras(extras))
    }

    /**
     * Does nothing until setVenueModel has bound a model. The icon's toggled selection is copied
     * into the model's expanded flag so the two stay in step. Tracking fires only when the card
     * expands.
     */
    override fun toggleExpand() {
        binding.model?.let {
            binding.expandIcon.isSelected = !binding.expandIcon.isSelected
            val state = it.expanded
            state.set(binding.expandIcon.isSelected)
            if (state.get()) {
                venueTracking?.trackHoursExpanded()
            }
        }
    }

    override fun openMap() {
        venueTracking?.trackMapOpened()
        context.startActivity<MapViewActivity>("venue" to venue)
    }

    override fun openSuggestEdit() {
        venueTracking?.trackSuggestEdit(venue)
        val i = context.intentFor<SuggestEditWebViewActivity>("venue" to venue)
        i.action = "com.velreria.app.venue.SUGGESTEDIT"
        context.startActivity(i)
    }

    override fun callVenue() {
        // If the device has telephony but the phone number fails isValidPhone, nothing happens: no
        // toast and no tracking.
        if (AppHelper.hasTelephony(context)) {
            venue.phone.takeIf { it.isValidPhone() }?.let {
                venueTracking?.trackCall()
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:$it")
                context.startActivity(callIntent)
            }
        } else {
            Toast.makeText(context, R.string.error_telephony, Toast.LENGTH_SHORT).show()
        }
    }

    override fun openWebsite() {
        openUrl(context, venue.website)
    }

    fun setVenueModel(venue:Venue) {
        this.venue = venue
        // The model must be bound before the lists are filled, and executePendingBindings then
        // applies everything now instead of on the next frame.
        binding.model = AddressCardModel(context,venue,this)
        setupOpeningHours()
        setupAdditionalHighlights()
        setupHighlights()
        binding.executePendingBindings()
    }
}
