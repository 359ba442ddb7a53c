/*
 * Lets the user pick categories from a fetched list and hands the choice back to the caller as an
 * activity result under the "categories" extra. Fetches run on each resume and on each
 * pull-to-refresh. Results come back through showCategories, which fills the Epoxy controller's
 * category list and, on the first load only, seeds its selection from the launching intent. Search
 * text, select, deselect and the clear menu item all change controller state and then ask it to
 * rebuild its models. The apply button returns the current selection, while back returns the list
 * the screen was opened with.
 */
package com.velreria.app.feature.selectcategory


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
import com.velreria.app.R
import com.velreria.app.databinding.ActivitySelectCatNeiBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.models.Category
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.jakewharton.rxbinding2.support.v7.widget.SearchViewQueryTextEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class SelectCategoryActivity : BaseActivity(), SelectCategoryView, LifecycleObserver {

    /**
     * Lazy: the first read, in onCreate, inflates the layout and sets it as the content view, and
     * every later read reuses the same binding.
     */
    private val binding: ActivitySelectCatNeiBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_select_cat_nei) as ActivitySelectCatNeiBinding
    }

    /**
     * Falls back to an empty list when the extra is absent. This list seeds the selection on the
     * first load and is the result returned on back.
     */
    private val initialCategories by lazy { intent.getParcelableArrayListExtra<Category>("categories") ?: arrayListOf<Category>() }

    /**
     * Private to this instance and false again when the activity is recreated, so a new instance
     * seeds the selection again on its first load.
     */
    private var initialSelectionApplied = false

    /**
     * lateinit: any read before injection has set these throws
     * UninitializedPropertyAccessException, and onCreate already reads controller and
     * schedulerProvider.
     */
    @Inject lateinit var controller: SelectCategoryController
    @Inject lateinit var viewModel: SelectCategoryViewModel
    @Inject lateinit var schedulerProvider: SchedulerProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Select Category"
            setHomeAsUpIndicator(2131231220)
        }
        binding.recyclerView.apply {
            setController(controller)
        }
        binding.swipeRefreshLayout.apply {
            setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light)
            // Pull-to-refresh runs the same fetch as a resume. The spinner is turned off again
            // only through hideRefreshing.
            setOnRefreshListener { populateData() }
        }
        binding.applyButton.apply {
            // At creation the label counts the incoming categories, because the controller's
            // selection stays empty until the first load. For example, three incoming categories
            // give apply_count formatted with 3.
            val count = initialCategories.size
            text = if (count == 0) resources.getString(R.string.apply)
            else String.format(resources.getString(R.string.apply_count), count)
            setOnClickListener { submitSelection() }
        }
        binding.searchView.apply {
            val searchEdit = findViewById<TextView>(R.id.search_src_text)
            searchEdit.run {
                setTextColor(ContextCompat.getColor(context, R.color.black))
                setHintTextColor(ContextCompat.getColor(context, R.color.shade_gray))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
            }
            val searchCloseIcon = findViewById<ImageView>(R.id.search_close_btn)
            searchCloseIcon.run {
                setColorFilter(ContextCompat.getColor(context, R.color.gray_material_icon))
            }
            findViewById<ImageView>(R.id.search_mag_icon).run {
                setImageResource(2131231341)
                setColorFilter(ContextCompat.getColor(context, R.color.gray_material_icon))
            }
            val searchPlate = findViewById<View>(R.id.search_plate)
            searchPlate.run {
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
            queryHint = "Search Categories"
            // Text changes that arrive within 100 ms of each other collapse into one event
            // carrying the latest text. Debounce emits on a background scheduler, so observeOn
            // moves delivery back to the UI thread before the controller is touched. AutoDispose
            // ends the subscription at ON_DESTROY.
            RxSearchView.queryTextChangeEvents(binding.searchView)
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .observeOn(schedulerProvider.ui())
                    .`as`(AutoDispose.autoDisposable<SearchViewQueryTextEvent>(AndroidLifecycleScopeProvider.from(this@SelectCategoryActivity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : DisposableObserver<SearchViewQueryTextEvent>() {
                        override fun onComplete() {

                        }

                        override fun onNext(t: SearchViewQueryTextEvent) {
                            controller.run {
                                query = t.queryText().toString()
                                requestModelBuild()
                            }
                            binding.recyclerView.apply {
                                // Jump back to the top once the filtered list is shown
                                post {
                                    // Stopping any fling first keeps it from carrying the list
                                    // away from position 0.
                                    stopScroll()
                                    layoutManager?.scrollToPosition(0)
                                }
                            }
                        }

                        // The error is only logged. After onError this subscription delivers no
                        // further query events.
                        override fun onError(e: Throwable) {
                            Timber.e(e)
                        }
                    })
        }
        // Registering here makes populateData run on every ON_RESUME, including the first one
        // after onCreate.
        lifecycle.addObserver(this)
    }

    override fun showCategories(cats: List<Category>) {
        controller.apply {
            categories.clear()
            categories.addAll(cats)
            // Only the first load seeds the selection with initialCategories, so picks made before
            // a refresh or resume are kept.
            if (!initialSelectionApplied) {
                selectedCategories.clear()
                selectedCategories.addAll(initialCategories)
                initialSelectionApplied = true
            }
            requestModelBuild()
        }
        // Shown once any list has loaded, even an empty one.
        binding.applyButton.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.clear, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.clear -> {
                controller.apply {
                    selectedCategories.clear()
                    updateApplyButton()
                    requestModelBuild()
                }
                viewModel.clearSelection(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCategorySelected(category: Category) {
        controller.apply {
            // Appends at the end, so the list keeps the order in which items were picked.
            selectedCategories.add(category)
            updateApplyButton()
            requestModelBuild()
        }
    }

    override fun onCategoryDeselected(category: Category) {
        controller.apply {
            // Removes only the first element equal to category by equals(). Nothing happens if
            // none matches.
            selectedCategories.remove(category)
            updateApplyButton()
            requestModelBuild()
        }
    }

    override fun showRefreshing() {
        binding.swipeRefreshLayout.apply {
            isRefreshing = true
        }
    }

    override fun hideRefreshing() {
        binding.swipeRefreshLayout.apply {
            isRefreshing = false
        }
    }

    // Going back returns the categories the screen was opened with
    override fun onBackPressed() {
        with(Intent()) {
            putParcelableArrayListExtra("categories", initialCategories)
            setResult(Activity.RESULT_OK, this)
        }
        super.onBackPressed()
    }

    private fun submitSelection() {
        with(Intent()) {
            // Returns the controller's current selection list. If apply is pressed before the
            // first load, the selection has not been seeded yet and an empty list is returned.
            putParcelableArrayListExtra("categories", controller.selectedCategories)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    /**
     * Uses the same label rule as onCreate, but counts the current selection. A count of zero
     * falls back to the plain apply text.
     */
    private fun updateApplyButton() {
        binding.applyButton.apply {
            val count = controller.selectedCategories.size
            text = if (count == 0) resources.getString(R.string.apply)
            else String.format(resources.getString(R.string.apply_count), count)
        }
    }

    /**
     * Called both by the lifecycle on ON_RESUME and directly by swipe-to-refresh.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun populateData() {
        viewModel.fetchCategories()
    }
}
