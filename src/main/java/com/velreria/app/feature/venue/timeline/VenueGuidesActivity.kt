/*
 * Shows a paged list of guides for a venue read from the "venue" parcelable extra. onCreate
 * records the screen under a fixed name. It then either creates a FoodListFragment with the
 * boolean "header" argument set, or reattaches the instance that onSaveInstanceState saved under
 * FRAGMENT_TAG. The fragment's pages come from loadPage, which queries the venue's guides. Sort
 * spinner events are passed on to the fragment.
 */
package com.velreria.app.feature.venue.timeline

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.data.retrofit.VenueApi
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.models.Food
import com.velreria.app.models.Venue
import io.reactivex.Single
import javax.inject.Inject

class VenueGuidesActivity : BaseActivity(), FoodListFragment.FoodPageLoader, AdapterView.OnItemSelectedListener {
  companion object {
    /**
     * This tag differs from the one the venue food screens use. It only has to match between
     * putFragment and getFragment within this activity.
     */
    private const val FRAGMENT_TAG = "FOOD_LIST_FRAGMENT"
  }
  @BindView(R.id.toolbar)
  lateinit var toolbar: Toolbar
  @Inject
  lateinit var venueAPI: VenueApi
  @Inject
  lateinit var analyticsHelper: AnalyticsHelper
  private var foodFragment: Fragment? = null
  /**
   * Because of lazy, the extra is unpacked on the first use of mVenue rather than when the
   * activity object is built.
   */
  private val venueLazy = lazy {
    intent.getParcelableExtra<Venue>("venue")
  }

  private val mVenue by venueLazy

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activities)
    ButterKnife.bind(this)
    setSupportActionBar(toolbar)
    // The screen is tracked under a fixed label, so tracking does not depend on mVenue.
    ActivityHelper.trackScreen(this, "Guide Features")
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    if (null != savedInstanceState) {
      foodFragment = supportFragmentManager.getFragment(savedInstanceState, FRAGMENT_TAG)
    }
    if (foodFragment == null) {
      foodFragment = FoodListFragment.createForList(false, false, this).apply {
        // Sets a boolean "header" flag instead of the "header_type" int used by the other screens.
        // Nothing is stored if the factory left arguments null.
        arguments?.putBoolean("header", true)
        supportFragmentManager.beginTransaction()
          .add(R.id.content, this).commit()
      }

    } else {
      supportFragmentManager.beginTransaction()
          .replace(R.id.content, foodFragment!!).commit()
    }
    AnalyticsEvents.trackGuidesView(analyticsHelper)
  }

  override fun loadPage(sort: String, offset: Int, limit: Int): Single<List<Food>> {
    // The sort key is ignored. Guides are fetched by venue id, offset and limit and arrive as Food
    // items.
    return venueAPI.guides(mVenue.id, offset, limit)
  }

  override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
    (foodFragment as FoodListFragment).onSortSelected(parent, view, position, id)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Nothing is stored if no fragment was ever created.
    foodFragment?.let { supportFragmentManager.putFragment(outState, FRAGMENT_TAG, it) }
  }

  override fun onNothingSelected(parent: AdapterView<*>) {
  }
}
