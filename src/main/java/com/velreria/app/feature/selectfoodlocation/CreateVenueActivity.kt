/*
 * Lets the user pin a new venue on a map, fill in its details and hand the result back to the
 * calling activity. The start point is the coordinates of a VenueLocation extra, else the injected
 * current location, else a fixed default. Each time the camera stops, selectedLatLng is updated.
 * Picking a place in the autocomplete search moves the camera and fills the form. Submitting
 * checks name, street and zipcode, asks for confirmation, reverse-geocodes selectedLatLng off the
 * main thread for city, state and country, and then finishes with RESULT_OK and a Venue under
 * "venue".
 */
package com.velreria.app.feature.selectfoodlocation


import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.databinding.ActivityAddNewPlaceBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.location.LocationHelper
import com.velreria.app.models.PermissionResolution
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueLocation
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.velreria.app.logging.core.AppLogger
import studio.carbonylgroup.textfieldboxes.ExtendedEditText
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes
import javax.inject.Inject

/**
 * Registers itself as the map's camera-idle listener, so the point under the camera centre becomes
 * the venue's coordinates.
 */
class CreateVenueActivity : BaseActivity(), GoogleMap.OnCameraIdleListener {
    /**
     * Assigning null returns before the field changes, so a map is never cleared once set. The
     * first non-null map jumps to selectedLatLng at zoom 16 and starts sending idle events here,
     * so selectedLatLng must be chosen before the map arrives.
     */
    private var googleMap: GoogleMap? = null
        set(value) {
            field = value ?: return
            field?.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 16f))
            field?.setOnCameraIdleListener(this)
            field?.uiSettings?.apply {
                isMyLocationButtonEnabled = false
            }
        }
    /**
     * The first access calls setContentView, so reading binding inflates the layout.
     */
    private val binding: ActivityAddNewPlaceBinding by lazy {
        DataBindingUtil.setContentView<ActivityAddNewPlaceBinding>(this, R.layout.activity_add_new_place)
    }
    @Inject lateinit var schedulerProvider: SchedulerProvider
    /**
     * Built lazily because binding.bottomSheet only exists after the layout has been inflated.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(binding.bottomSheet)
    }
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var currentLocation: Location
    private var venueLocation: VenueLocation? = null
    /**
     * Makes the form-started analytics event fire at most once per activity instance.
     */
    private var analyticsLogged = false
    /**
     * Holds the venue's chosen coordinates. It is reassigned in onCreate, on place selection and
     * on every camera idle, and read when the result is built.
     */
    private var selectedLatLng: LatLng? = LatLng(0.0, 0.0)
    /**
     * Used when neither the passed-in venue nor the current location is valid, and when the map
     * reports no camera target.
     */
    private var defaultLatLng: LatLng? = LatLng(1.3042137, 103.8318243)
    @Inject lateinit var locationHelper: LocationHelper

    /**
     * Static nested listener that holds the binding and the activity explicitly, so tapping the
     * overlay hides it the same way a place selection does.
     */
    private class OverlayClickListener(private val binding: ActivityAddNewPlaceBinding, private val activity: CreateVenueActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.hideOverlayView(binding.overlay, binding.cardView)
        }
    }

    /**
     * Removes the overlay and raises the card to 16 elevation so it stands out once the user
     * starts working with the form.
     */
    private fun hideOverlayView(textView: View, cardView: CardView) {
        textView.visibility = View.GONE
        cardView.cardElevation = 16f
    }

    private fun moveCamera(latLng: LatLng) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16F))
    }

    /**
     * Counts only changes made while the box has focus. Text set by code, such as clearForm or
     * fillFormFromPlace, into an unfocused field does not start the form.
     */
    private fun TextFieldBoxes.onFieldFocused() {
        if (!analyticsLogged && this.hasFocus) {
            AnalyticsEvents.trackCreateVenueFormStarted(analyticsHelper)
            analyticsLogged = true
        }
    }

    /**
     * Hides the loading view and calls reset on it, the reverse of showLoader.
     */
    private fun dismissLoader() {
        binding.loadingView.apply {
            visibility = View.GONE
            reset()
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. Only Discard reaches
     * super.onBackPressed and closes the screen, and Cancel just dismisses the dialog.
     */
    override fun onBackPressed() {
        MaterialDialog.Builder(this)
                .title(R.string.dialog_confirmation)
                .content(R.string.dialog_unsaved)
                .positiveText(R.string.discard)
                .negativeText(R.string.cancel)
                .cancelable(false)
                .onPositive { _, _ -> super.onBackPressed() }
                .onNegative(DismissListener)
                .build().show()
    }

    /**
     * Stateless object reused as the negative-button callback of the back-press dialog.
     */
    private object DismissListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    private object ConfirmDismissListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    /**
     * Shows the loading view and starts its animation. Each call is paired with dismissLoader,
     * either in doFinally or after the place-selection timer.
     */
    private fun showLoader() {
        binding.loadingView.apply {
            visibility = View.VISIBLE
            showLoading()
        }
    }

    /**
     * Geocoder.getFromLocation blocks, so it runs on the io scheduler and its result is delivered
     * on the UI scheduler. A null or empty list makes fromCallable complete empty, which calls
     * onComplete. Both that path and any error still finish, just without city, state or country.
     * A null selectedLatLng is geocoded as 0.0, 0.0. The subscription is disposed at ON_DESTROY,
     * so nothing finishes an activity that is already destroyed.
     */
    private fun returnVenueResult() {
        val geoCoder = Geocoder(applicationContext, Locale.getDefault())
        val geoLat = selectedLatLng?.latitude ?: 0.0
        val geoLng = selectedLatLng?.longitude ?: 0.0
        Maybe.fromCallable<Address> { geoCoder.getFromLocation(geoLat, geoLng, 1)?.firstOrNull() }
            .subscribeOn(Schedulers.io())
            .observeOn(schedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : DisposableMaybeObserver<Address>() {
                override fun onSuccess(address: Address) {
                    finishWithVenue(address)
                }

                override fun onComplete() {
                    finishWithVenue(null)
                }

                override fun onError(e: Throwable) {
                    AppLogger.logError(e)
                    finishWithVenue(null)
                }
            })
    }

    /**
     * Reads the current text of each form field by id when called. The name field fills both
     * Venue.name and VenueLocation.name. With a null address, city, state and country stay null.
     * Coordinates are narrowed to Float, with 0 used when selectedLatLng is null. The Venue goes
     * under the "venue" extra, the submitted event is tracked, and the activity finishes with
     * RESULT_OK.
     */
    private fun finishWithVenue(geoCoderObject: Address?) {
        val newIntent = Intent()
        val venue = Venue().apply {
            name = findViewById<ExtendedEditText>(R.id.nameInput).text.toString()
            phone = findViewById<ExtendedEditText>(R.id.phoneInput).text.toString()
            website = findViewById<ExtendedEditText>(R.id.websiteInput).text.toString()
            openingHours = findViewById<ExtendedEditText>(R.id.openingHoursInput).text.toString()
            val venueLoc = VenueLocation().apply {
                name = findViewById<ExtendedEditText>(R.id.nameInput).text.toString()
                street = findViewById<ExtendedEditText>(R.id.streetInput).text.toString()
                zipcode = findViewById<ExtendedEditText>(R.id.zipcodeInput).text.toString()
                unitNumber = findViewById<ExtendedEditText>(R.id.floorInput).text.toString()
                buildingName = findViewById<ExtendedEditText>(R.id.buildingInput).text.toString()
                city = geoCoderObject?.locality
                state = geoCoderObject?.adminArea
                country = geoCoderObject?.countryName
                lat = selectedLatLng?.latitude?.toFloat() ?: 0f
                lng = selectedLatLng?.longitude?.toFloat() ?: 0f
            }
            setVenueLocation(venueLoc)
        }
        newIntent.putExtra("venue", venue)
        AnalyticsEvents.trackCreateVenueSubmitted(analyticsHelper)
        setResult(Activity.RESULT_OK, newIntent)
        finish()
    }

    /**
     * Range checks use integer parts truncated toward zero. Latitudes pass when the truncated
     * value is from -90 to 89 and longitudes when it is from -180 to 179. For example, 1.30 and
     * 103.83 truncate to 1 and 103 and pass, while 90.0 fails. Null values and the exact pair 0.0,
     * 0.0 are rejected.
     */
    private fun isValidLatLng(lat: Double?, lng: Double?): Boolean {
        val latInt = lat?.toInt() ?: 0
        val lngInt = lng?.toInt() ?: 0
        if (lat == null || lng == null || !(-90 <= latInt && 90 > latInt) || !(-180 <= lngInt && 180 > lngInt) || (lat == 0.0 && lng == 0.0)) return false
        return true
    }

    /**
     * getMapAsync callback. The assignment goes through the googleMap setter, which positions the
     * camera and registers the idle listener.
     */
    private fun setupGoogleMap(googleMap: GoogleMap) {
        this.googleMap = googleMap
    }

    /**
     * Clears the form first because the street field is built with append. Only the first type of
     * each address component is checked, and components of other types are skipped. If a
     * street_number "10" comes before the route "Main Road", the street becomes "10 Main Road".
     * Opening hours are joined one weekday per line.
     */
    private fun fillFormFromPlace(place: Place) {
        clearForm()
        findViewById<ExtendedEditText>(R.id.nameInput).setText(place.name)
        findViewById<ExtendedEditText>(R.id.phoneInput).setText(place.phoneNumber)
        findViewById<ExtendedEditText>(R.id.websiteInput).setText(place.websiteUri?.toString() ?: "")
        findViewById<ExtendedEditText>(R.id.openingHoursInput).setText(place.openingHours?.weekdayText?.let { TextUtils.join("\n", it) }
                ?: "")
        place.addressComponents?.asList()?.forEach { addressComponent ->
            when (addressComponent.types[0] ?: return@forEach) {
                "subpremise" -> findViewById<ExtendedEditText>(R.id.floorInput).setText(addressComponent.name)
                "street_number" -> findViewById<ExtendedEditText>(R.id.streetInput).append(addressComponent.name + " ")
                "postal_code" -> findViewById<ExtendedEditText>(R.id.zipcodeInput).setText(addressComponent.name)
                "premise" -> findViewById<ExtendedEditText>(R.id.buildingInput).setText(addressComponent.name)
                "route" -> findViewById<ExtendedEditText>(R.id.streetInput).append(addressComponent.name)
            }
        }
    }

    /**
     * Asks for permission and reads the last known location only when it is granted. A denial
     * completes empty and does nothing. The loader appears on subscribe and doFinally hides it on
     * success, empty, error or dispose. A valid fix animates the camera without changing zoom, and
     * the idle event that follows updates selectedLatLng.
     */
    private fun requestCurrentLocation() {
        val maybe = locationHelper.requestPermission()
            .flatMapMaybe { granted ->
                return@flatMapMaybe if (granted) locationHelper.lastKnownLocation() else Maybe.empty()
            }.subscribeOn(schedulerProvider.ui())
            .doOnSubscribe { showLoader() }
            .doFinally { dismissLoader() }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        maybe.subscribe(object : DisposableMaybeObserver<Location>() {
            override fun onComplete() {

            }

            override fun onSuccess(location: Location) {
                if (isValidLatLng(location.latitude, location.longitude)) {
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
                }
            }

            override fun onError(e: Throwable) {
                AppLogger.logError(e)
            }
        })
    }

    /**
     * Empties every form field, including the optional ones, so values from an earlier place do
     * not mix with new ones.
     */
    private fun clearForm() {
        findViewById<ExtendedEditText>(R.id.nameInput).setText("")
        findViewById<ExtendedEditText>(R.id.streetInput).setText("")
        findViewById<ExtendedEditText>(R.id.zipcodeInput).setText("")
        findViewById<ExtendedEditText>(R.id.floorInput).setText("")
        findViewById<ExtendedEditText>(R.id.buildingInput).setText("")
        findViewById<ExtendedEditText>(R.id.phoneInput).setText("")
        findViewById<ExtendedEditText>(R.id.websiteInput).setText("")
        findViewById<ExtendedEditText>(R.id.openingHoursInput).setText("")
    }

    /**
     * A missing camera target falls back to defaultLatLng. When a VenueLocation was passed in, its
     * coordinates are kept in step with the camera as Floats.
     */
    override fun onCameraIdle() {
        googleMap?.let { map ->
            selectedLatLng = map.cameraPosition?.target ?: defaultLatLng
        }

        venueLocation?.apply {
            lat = selectedLatLng?.latitude?.toFloat() ?: 0f
            lng = selectedLatLng?.longitude?.toFloat() ?: 0f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching the binding inflates the content view before the action bar is configured
        val binding = binding
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        RecyclerBinder.configure(binding.coordinatorLayout)
        val latitude = currentLocation.latitude
        val longitude = currentLocation.longitude
        // May be null when the caller passes no venue. isValidLatLng then sees null coordinates
        // and rejects them.
        val venueLoc = intent.getParcelableExtra<VenueLocation>(PLACE_KEY)
        venueLocation = venueLoc
        // Picks the first valid source. For example, a passed venue at 0, 0 is rejected, so a
        // valid current location is used instead, and if that also fails, defaultLatLng is used.
        selectedLatLng =
            if (isValidLatLng(venueLocation?.lat?.toDouble(), venueLocation?.lng?.toDouble())) {
                venueLocation?.latLng
            } else if (isValidLatLng(latitude, longitude)) {
                LatLng(latitude, longitude)
            } else {
                defaultLatLng
            }
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The callback runs later, after selectedLatLng above has been set, so the setter centres
        // the map on it.
        mapFragment.getMapAsync(this::setupGoogleMap)
        binding.overlay.setOnClickListener(OverlayClickListener(binding, this))
        val query = intent.getStringExtra(QUERY)
        // An empty query is reported as null, so both missing and blank searches are logged the
        // same way.
        AnalyticsEvents.trackCreateVenueOpened(analyticsHelper, if (query.isNullOrEmpty()) null else query)

        // Places must be initialized with the key before the autocomplete fragment below runs its
        // searches.
        Places.initialize(applicationContext, getString(R.string.places_key))
        Places.createClient(this)

        // Uses a nullable cast, so if the layout has no such fragment the whole search setup is
        // skipped.
        val autocompleteFragment = supportFragmentManager.findFragmentById(R.id.autocomplete_fragment)
                as AutocompleteSupportFragment?

        if (autocompleteFragment != null) {
            autocompleteFragment.setHint(autocompleteFragment.getString(R.string.search_for_restaurant))
            autocompleteFragment.view?.findViewById<EditText>(R.id.places_autocomplete_search_input)?.textSize = 18F
            autocompleteFragment.setTypeFilter(TypeFilter.ESTABLISHMENT)
            // Only the listed fields are filled on the returned Place. onPlaceSelected and
            // fillFormFromPlace read name, coordinates, address components, phone, website and
            // opening hours from them.
            autocompleteFragment.setPlaceFields(listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.PHONE_NUMBER, Place.Field.WEBSITE_URI, Place.Field.OPENING_HOURS))
            // A location bias ranks results inside this rectangle higher but does not exclude
            // places outside it.
            autocompleteFragment.setLocationBias(RectangularBounds.newInstance(
                    LatLng(1.1304753, 103.6920359),
                    LatLng(1.4504753, 104.0120359)
            ))
            autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
                // If the place has no coordinates, selectedLatLng becomes null and the camera
                // stays where it is until the next idle event sets it again.
                override fun onPlaceSelected(place: Place) {
                    hideOverlayView(binding.overlay, binding.cardView)
                    showLoader()
                    selectedLatLng = place.latLng
                    selectedLatLng?.let {
                        moveCamera(it)
                    }

                    fillFormFromPlace(place)
                    // Keeps the loader visible for one second, then hides it and expands the
                    // bottom sheet to show the filled form. The scope without an explicit event
                    // ends at the lifecycle counterpart of the state at subscription time.
                    Single.timer(1000, TimeUnit.MILLISECONDS)
                            .observeOn(schedulerProvider.ui())
                            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@CreateVenueActivity)))
                            .subscribe(object : DisposableSingleObserver<Long>() {
                                override fun onSuccess(t: Long) {
                                    dismissLoader()
                                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                                }

                                override fun onError(e: Throwable) {
                                    AppLogger.logError(e)
                                }
                            })
                    AnalyticsEvents.trackPlaceSelected(analyticsHelper, place.name)

                }

                override fun onError(status: Status) {
                    AppLogger.log("An error occurred: $status")
                }
            })
        }

        // With location services and permission both granted, the camera animates to the injected
        // currentLocation. Otherwise it goes through requestCurrentLocation, which asks for
        // permission and uses the last known fix.
        findViewById<ImageButton>(R.id.myLocationButton).apply {
            setOnClickListener {
                locationHelper.checkLocationPermission()
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@CreateVenueActivity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : DisposableSingleObserver<PermissionResolution>() {
                        override fun onSuccess(t: PermissionResolution) {
                            if (t.servicesGranted && t.permissionGranted) {
                                googleMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(currentLocation.latitude, currentLocation.longitude)))
                            } else {
                                requestCurrentLocation()
                            }
                        }

                        override fun onError(e: Throwable) {
                            AppLogger.logError(e)
                        }
                    })
            }
        }
        // Reveals the optional fields and hides the dropdown itself, so this can happen only once
        // per screen.
        findViewById<LinearLayout>(R.id.dropdown_group).apply {
            setOnClickListener {
                findViewById<LinearLayout>(R.id.dropdown_group).visibility = View.GONE
                findViewById<Group>(R.id.optionalGroup).visibility = View.VISIBLE
            }
        }
        // Stops the scroll view from taking over touches, so the multi-line opening-hours field
        // can scroll itself. Returning false lets the field still handle the touch normally.
        findViewById<ExtendedEditText>(R.id.openingHoursInput).setOnTouchListener { _: View, _: MotionEvent ->
            findViewById<NestedScrollView>(R.id.scrollView).requestDisallowInterceptTouchEvent(true)
            false
        }
        // Marks each empty required field on its own, then opens the confirmation dialog only when
        // name, street and zipcode are all non-empty. For example, with name filled and street
        // empty, the street shows an error and no dialog opens. Only Confirm builds and returns
        // the result.
        findViewById<Button>(R.id.submitButton).setOnClickListener {
            if (findViewById<ExtendedEditText>(R.id.zipcodeInput).text.isNullOrEmpty())
                findViewById<TextFieldBoxes>(R.id.zipcode_textfield).setError("Required field", true)
            if (findViewById<ExtendedEditText>(R.id.streetInput).text.isNullOrEmpty())
                findViewById<TextFieldBoxes>(R.id.street_textfield).setError("Required field", true)
            if (findViewById<ExtendedEditText>(R.id.nameInput).text.isNullOrEmpty())
                findViewById<TextFieldBoxes>(R.id.name_textfield).setError("Required field", true)
            if (findViewById<ExtendedEditText>(R.id.nameInput).text.isNotEmpty() && findViewById<ExtendedEditText>(R.id.streetInput).text.isNotEmpty() && findViewById<ExtendedEditText>(R.id.zipcodeInput).text.isNotEmpty()) {
                MaterialDialog.Builder(this)
                        .title(R.string.confirm_question)
                        .content(R.string.dialog_content)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .cancelable(false)
                        .onPositive { _, _ ->
                            returnVenueResult()
                        }
                        .onNegative(ConfirmDismissListener)
                        .build().show()
            }
        }
        // Every text watcher below does the same thing: the first change made in any focused box
        // logs form-started once.
        findViewById<TextFieldBoxes>(R.id.name_textfield)
                .setSimpleTextChangeWatcher { str: String?, isTyping: Boolean ->
                    val mTextFieldBoxes = findViewById<TextFieldBoxes>(R.id.name_textfield)
                    mTextFieldBoxes.onFieldFocused()
                }
        findViewById<TextFieldBoxes>(R.id.street_textfield)
                .setSimpleTextChangeWatcher { str: String?, isTyping: Boolean ->
                    val mTextFieldBoxes = findViewById<TextFieldBoxes>(R.id.street_textfield)
                    mTextFieldBoxes.onFieldFocused()
                }
        findViewById<TextFieldBoxes>(R.id.zipcode_textfield)
                .setSimpleTextChangeWatcher { str: String?, isTyping: Boolean ->
                    val mTextFieldBoxes = findViewById<TextFieldBoxes>(R.id.zipcode_textfield)
                    mTextFieldBoxes.onFieldFocused()
                }
        findViewById<TextFieldBoxes>(R.id.floor_unit_textfield)
                .setSimpleTextChangeWatcher { str: String?, isTyping: Boolean ->
                    val mTextFieldBoxes = findViewById<TextFieldBoxes>(R.id.floor_unit_textfield)
                    mTextFieldBoxes.onFieldFocused()
                }
        findViewById<TextFieldBoxes>(R.id.building_textfield)
                .setSimpleTextChangeWatcher { str: String?, isTyping: Boolean ->
                    val mTextFieldBoxes = findViewById<TextFieldBoxes>(R.id.building_textfield)
                    mTextFieldBoxes.onFieldFocused()
                }
        findViewById<TextFieldBoxes>(R.id.phone_textfield)
                .setSimpleTextChangeWatcher { str: String?, isTyping: Boolean ->
                    val mTextFieldBoxes = findViewById<TextFieldBoxes>(R.id.phone_textfield)
                    mTextFieldBoxes.onFieldFocused()
                }
        findViewById<TextFieldBoxes>(R.id.website_textfield)
                .setSimpleTextChangeWatcher { str: String?, isTyping: Boolean ->
                    val mTextFieldBoxes = findViewById<TextFieldBoxes>(R.id.website_textfield)
                    mTextFieldBoxes.onFieldFocused()
                }
        findViewById<TextFieldBoxes>(R.id.opening_hours_textfield)
                .setSimpleTextChangeWatcher { str: String?, isTyping: Boolean ->
                    val mTextFieldBoxes = findViewById<TextFieldBoxes>(R.id.opening_hours_textfield)
                    mTextFieldBoxes.onFieldFocused()
                }
    }

    /**
     * QUERY is the extra key for the search text reported when the screen opens, and PLACE_KEY is
     * the key for the starting VenueLocation.
     */
    companion object {
        private const val PLACE_KEY = "venue_location"
        const val QUERY = "query"
    }
}
