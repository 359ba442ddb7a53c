/*
 * Lists the foods of one venue, with the Venue built from the intent extras. onCreate first looks
 * for a fragment saved under FRAGMENT_TAG, then inflates the header-bar layout and empties the
 * header view. It then either adds a new FoodListFragment with header type 2 or reattaches the
 * restored one in fragment_content. Pages come from loadPage, which passes the chosen sort key to
 * the API along with the venue id, offset and limit. Spinner selections go to the fragment's
 * onSortSelected.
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
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.data.retrofit.VenueApi
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.models.Food
import com.velreria.app.models.Venue
import com.velreria.app.views.TitlesubHeader
import io.reactivex.Single
import javax.inject.Inject

class VenueFoodsActivity : BaseActivity(), FoodListFragment.FoodPageLoader, AdapterView.OnItemSelectedListener {
  companion object {
    private const val FRAGMENT_TAG = "VENUE_FOOD_FRAGMENT"
  }

  @BindView(R.id.header)
  lateinit var mHeader: TitlesubHeader

  @BindView(R.id.toolbar)
  lateinit var toolbar: Toolbar

  @Inject
  lateinit var venueListApi: BoxApi
  @Inject
  lateinit var venueAPI: VenueApi
  private var foodFragment: Fragment? = null

  // The venue is built from the intent's extras bundle
  private val venueLazy = lazy {
    Venue(intent.extras)
  }

  /**
   * mVenue delegates to venueLazy, so the Venue is built once, on its first use.
   */
  private val mVenue by venueLazy

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (null != savedInstanceState) {
      // Only the fragment manager is read here, so this can run before setContentView and
      // ButterKnife.bind.
      foodFragment = supportFragmentManager.getFragment(savedInstanceState, FRAGMENT_TAG)
    }
    setContentView(R.layout.activities_header_bar)
    ButterKnife.bind(this)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // Clears any child views from the header before the list is attached.
    mHeader.removeAllViews()
    if (foodFragment == null) {
      // Both flags are false, and the activity itself, a FoodPageLoader, is handed to the factory.
      foodFragment = FoodListFragment.createForList(false, false, this).apply {
        arguments?.putInt("header_type", 2)
        supportFragmentManager.beginTransaction()
          .add(R.id.fragment_content, this).commit()
      }
    } else {
      // foodFragment is a mutable property, so the null check above cannot smart-cast it, and !!
      // is needed.
      supportFragmentManager.beginTransaction()
          .replace(R.id.fragment_content, foodFragment!!).commit()
    }
    ActivityHelper.trackScreen(this, mVenue.name())
  }

  override fun loadPage(sort: String, offset: Int, limit: Int): Single<List<Food>> {
    return venueAPI.foods(mVenue.id, sort, offset, limit)
  }

  override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
    (foodFragment as FoodListFragment).onSortSelected(parent, view, position, id)
  }

  override fun onNothingSelected(parent: AdapterView<*>) {
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    foodFragment?.let { fragment ->
      supportFragmentManager.putFragment(outState, FRAGMENT_TAG, fragment)
    }
  }
}
