/*
 * Runs the place picker of a food post. The fragment owns a SelectFoodViewModel and an Epoxy
 * controller. The view model calls back into showLoading, showVenues, returnVenue and
 * openCreateVenue, and the fragment feeds each search-box change into the view model. A picked or
 * newly created place ends the host activity with RESULT_OK, carrying "venue" and the original
 * "post" from the arguments.
 */
package com.velreria.app.feature.selectfoodlocation

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.JsonApiClient
import com.velreria.app.databinding.FragmentVenueSelectBinding
import com.velreria.app.feature.BaseFragment
import com.velreria.app.helpers.TextWatcherAdapter
import com.velreria.app.models.FoodPost
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueLocation
import javax.inject.Inject

/**
 * The place picker of a post: the places near where it was taken, a search by name, and the rows
 * to keep the place private or add a new one. The picked place goes back to the post screen as
 * "venue", with the "post".
 */
class LocationFragment : BaseFragment() {

    /**
     * Both lateinit fields must be injected before onCreateView first touches viewModel, or the
     * lazy init throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var jsonApiClient: JsonApiClient
    @Inject lateinit var schedulerProvider: SchedulerProvider

    /**
     * Read once from the arguments that newInstance sets, and passed back untouched with the
     * result.
     */
    private val post: FoodPost? by lazy { arguments?.getParcelable<FoodPost>("post") }

    /**
     * A null "location" argument makes the view model search without coordinates or distance
     * sorting.
     */
    private val viewModel by lazy {
        SelectFoodViewModel(this, jsonApiClient, schedulerProvider, arguments?.getParcelable<Location>("location"))
    }

    private val controller by lazy { SelectFoodController(requireContext(), viewModel) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentVenueSelectBinding.inflate(inflater, container, false)
        binding.recyclerView.setController(controller)
        binding.searchInput.addTextChangedListener(object : TextWatcherAdapter() {
            // Each edit starts a new search on the trimmed text; the view model disposes any
            // request still running. A null Editable counts as an empty query.
            override fun afterTextChanged(s: Editable?) = viewModel.search(s?.toString()?.trim() ?: "")
        })
        // Loads the first list before any typing. This is the nearby places when a location was
        // given.
        viewModel.search("")
        return binding.root
    }

    fun showLoading() {
        controller.isLoading = true
        controller.requestModelBuild()
    }

    fun showVenues(venues: List<Venue>) {
        // Hands the controller its own copy, so later changes to the caller's list don't alter the
        // built rows.
        controller.venues = ArrayList(venues)
        controller.isLoading = false
        controller.requestModelBuild()
    }

    fun returnVenue(venue: Venue) {
        // A fragment already detached from its activity drops the pick silently.
        val activity = activity ?: return
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("venue", venue).putExtra("post", post))
        activity.finish()
    }

    fun openCreateVenue(query: String, location: VenueLocation?) {
        // The new-place form starts from the current query and the post's location. Its result
        // comes back through onActivityResult under REQUEST_CREATE_VENUE.
        startActivityForResult(Intent(requireContext(), CreateVenueActivity::class.java)
                .putExtra("query", query)
                .putExtra("venue_location", location), REQUEST_CREATE_VENUE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled form or a missing result intent leaves the picker open.
        if (requestCode == REQUEST_CREATE_VENUE && resultCode == Activity.RESULT_OK && data != null) {
            viewModel.onVenueCreated(data)
        }
    }

    companion object {
        private const val REQUEST_CREATE_VENUE = 7000

        /**
         * Both arguments may be null; the lazy properties above read them back under the same
         * keys.
         */
        fun newInstance(location: Location?, post: FoodPost?) = LocationFragment().apply {
            arguments = Bundle().apply {
                putParcelable("location", location)
                putParcelable("post", post)
            }
        }
    }
}
