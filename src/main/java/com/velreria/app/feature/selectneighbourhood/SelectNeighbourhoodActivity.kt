/*
 * Lets the user pick several neighbourhoods from a searchable Epoxy list and returns them to the
 * caller as a "neighbourhoods" parcelable list extra. Through NeighbourhoodView, the view model
 * reports loading and results via showLoading, hideLoading and showNeighbourhoods. It reports
 * selection changes via onNeighbourhoodSelected and onNeighbourhoodDeselected, each of which edits
 * controller.selectedNeighbourhoods, refreshes the apply label and requests a rebuild. Loading
 * starts on every resume, because the activity observes its own lifecycle, and on
 * swipe-to-refresh. Search text changes set controller.query and rebuild the filtered list.
 */
package com.velreria.app.feature.selectneighbourhood


import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.databinding.ActivitySelectCatNeiBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.models.Neighbourhood
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.jakewharton.rxbinding2.support.v7.widget.SearchViewQueryTextEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SelectNeighbourhoodActivity : BaseActivity(), NeighbourhoodView, LifecycleObserver {
    @Inject lateinit var controller: SelectNeighbourhoodController
    @Inject lateinit var viewModel: NeighbourhoodViewModel
    @Inject lateinit var schedulerProvider: SchedulerProvider

    /**
     * The first access calls setContentView, so the layout is set by whichever code touches
     * binding first.
     */
    private val binding: ActivitySelectCatNeiBinding by lazy {
        DataBindingUtil.setContentView<ActivitySelectCatNeiBinding>(this, R.layout.activity_select_cat_nei)
    }

    // Neighbourhoods passed in by the caller
    private val selectedNeighbourhoods: ArrayList<Neighbourhood> by lazy {
        // Falls back to an empty list when the caller passed no extra, so later addAll and size
        // calls never see null.
        intent.getParcelableArrayListExtra<Neighbourhood>("neighbourhoods") ?: ArrayList<Neighbourhood>()
    }

    /**
     * Removal relies on equals for Neighbourhood and removes only the first equal entry.
     */
    override fun onNeighbourhoodDeselected(neighbourhood: Neighbourhood) {
        controller.selectedNeighbourhoods.remove(neighbourhood)

        // Update apply button
        updateApplyButton()

        // Force rebuild
        controller.requestModelBuild()
    }

    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Appends without a duplicate check, and the apply label counts every entry in the list.
     */
    override fun onNeighbourhoodSelected(neighbourhood: Neighbourhood) {
        controller.selectedNeighbourhoods.add(neighbourhood)

        // Update apply button
        updateApplyButton()

        // Force rebuild
        controller.requestModelBuild()
    }

    override fun showLoading() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Each call replaces the whole list and resets the selection to the caller's original list.
     * After a reload or refresh, picks made on this screen are therefore replaced by that list.
     * The apply button is made visible here, once results have arrived.
     */
    override fun showNeighbourhoods(items: List<Neighbourhood>) {
        controller.neighbourhoods.clear()
        controller.neighbourhoods.addAll(items)

        // Update selected
        controller.selectedNeighbourhoods.clear()
        controller.selectedNeighbourhoods.addAll(selectedNeighbourhoods)

        // Force rebuild
        controller.requestModelBuild()

        binding.applyButton.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here forces the lazy setContentView before the toolbar and views below
        // are used.
        val binding = this.binding
        setSupportActionBar(binding.toolbar)

        // Setup our action bar
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle("Select Neighbourhood")
            actionBar.setHomeAsUpIndicator(2131231220)
        }

        // Setup recycler view
        val rv = binding.recyclerView
        rv.setController(controller)

        // Setup swipe to refresh
        val swipeToRefreshLayout = binding.swipeRefreshLayout
        swipeToRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light)
        // A pull reloads through populateData, the same path used on resume; hideLoading is what
        // clears the spinner afterwards.
        swipeToRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { populateData() })

        // Apply button
        val applyButton = binding.applyButton
        // The initial label comes from the caller's list, since the controller's selection is
        // still empty at this point. With 3 passed in, apply_count is formatted with 3; with none,
        // the plain apply text is used.
        val selectedCount = selectedNeighbourhoods.size
        applyButton.text = if (selectedCount == 0) {
            applyButton.getResources().getString(R.string.apply)
        } else {
            String.format(applyButton.getResources().getString(R.string.apply_count), selectedCount)
        }
        applyButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                returnSelection()
            }
        })

        // Search view
        val searchView = binding.searchView
        // The SearchView's internal text, close icon, magnifier and plate views are looked up by
        // their ids so they can be restyled.
        val searchEditText = searchView.findViewById<TextView>(R.id.search_src_text)
        searchEditText.setTextColor(ContextCompat.getColor(searchEditText.getContext(), R.color.black))
        searchEditText.setHintTextColor(ContextCompat.getColor(searchEditText.getContext(), R.color.shade_gray))
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        // Close button
        val closeBtn = searchView.findViewById<ImageView>(R.id.search_close_btn)
        closeBtn.setColorFilter(ContextCompat.getColor(closeBtn.getContext(), R.color.gray_material_icon))

        // Magnify glass
        val magnifyIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)
        magnifyIcon.setImageResource(2131231341)
        magnifyIcon.setColorFilter(ContextCompat.getColor(magnifyIcon.getContext(), R.color.gray_material_icon))

        // Search plate
        val searchPlate = searchView.findViewById<View>(R.id.search_plate)
        searchPlate.setBackgroundColor(ContextCompat.getColor(searchPlate.getContext(), R.color.white))

        // Set hint
        searchView.setQueryHint("Search Neighbourhoods")

        // Search query observable
        val query = RxSearchView.queryTextChangeEvents(binding.searchView)
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.ui())
        // Query changes are debounced by 100 ms and delivered on the UI scheduler, and AutoDispose
        // disposes the subscription at ON_DESTROY. Errors are only logged, and once an error ends
        // the stream no further queries are handled.
        query.`as`(AutoDispose.autoDisposable<SearchViewQueryTextEvent>(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribeWith(object : io.reactivex.observers.DisposableObserver<SearchViewQueryTextEvent>() {
                public override fun onComplete() {}

                public override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                }

                public override fun onNext(t: SearchViewQueryTextEvent) {
                    // Rebuilding with the new query filters the list, and scrolling to the top
                    // keeps the first matches in view.
                    controller.query = t.queryText().toString()
                    controller.requestModelBuild()

                    // Scroll to top
                    val recyclerView = binding.recyclerView
                    // Posting defers the scroll to a later main-thread message, and stopScroll
                    // first halts any fling that would otherwise carry on past position 0.
                    recyclerView.post {
                        recyclerView.stopScroll()
                        val layoutManager = recyclerView.getLayoutManager()
                        layoutManager?.scrollToPosition(0)
                    }
                }
            })

        // Registering as an observer is what makes the ON_RESUME-annotated populateData run;
        // ON_RESUME follows onCreate, so data also loads on first launch.
        lifecycle.addObserver(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.clear, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Clearing empties only the controller's selection; the caller's list stays as passed
            // in and is restored by the next showNeighbourhoods.
            R.id.clear -> {
                controller.selectedNeighbourhoods.clear()
                updateApplyButton()
                controller.requestModelBuild()
                viewModel.onSelectionCleared(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back returns the caller's original list with RESULT_OK, not
     * controller.selectedNeighbourhoods; only the apply button sends the selection made on this
     * screen.
     */
    override fun onBackPressed() {
        val neighbourhoods = selectedNeighbourhoods
        val result = Intent()
        result.putParcelableArrayListExtra("neighbourhoods", neighbourhoods)
        setResult(Activity.RESULT_OK, result)
        super.onBackPressed()
    }

    /**
     * Runs on every resume while observed, so returning to the activity reloads the list and,
     * through showNeighbourhoods, resets the selection.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun populateData() {
        viewModel.loadNeighbourhoods()
    }

    /* Refresh the apply button label with the current selection count */
    private fun updateApplyButton() {
        val button = binding.applyButton
        // Same label rule as in onCreate, but counted from the controller's current selection.
        val size = controller.selectedNeighbourhoods.size
        val text = if (size == 0) {
            button.getResources().getString(R.string.apply)
        } else {
            String.format(button.getResources().getString(R.string.apply_count), size)
        }
        button.text = text
    }

    /* Return the current selection to the caller and close */
    private fun returnSelection() {
        // The controller's own list goes into the intent, and finish then closes the screen so the
        // result reaches the caller.
        val neighbourhoods = controller.selectedNeighbourhoods
        val result = Intent()
        result.putParcelableArrayListExtra("neighbourhoods", neighbourhoods)
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
