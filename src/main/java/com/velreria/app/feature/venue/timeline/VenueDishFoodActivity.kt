/*
 * Shows a paged food list for one popular dish taken from the "popular_dish" intent extra.
 * onCreate either builds a new FoodListFragment for the dish or, after recreation, takes back the
 * instance that onSaveInstanceState stored under FRAGMENT_TAG. It then places the fragment in the
 * content container. The activity is passed to the fragment factory and, as a FoodPageLoader,
 * supplies pages through loadPage, while sort spinner events go on to the fragment.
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
import com.velreria.app.models.PopularDish
import io.reactivex.Single
import javax.inject.Inject

class VenueDishFoodActivity : BaseActivity(), FoodListFragment.FoodPageLoader, AdapterView.OnItemSelectedListener {
  companion object {
    /**
     * onSaveInstanceState uses this key for putFragment and onCreate uses it for getFragment, so
     * changing only one loses the fragment across recreation.
     */
    private const val FRAGMENT_TAG = "VENUE_FOOD_FRAGMENT"
  }
  @BindView(R.id.toolbar)
  lateinit var toolbar: Toolbar
  @Inject
  lateinit var venueAPI: VenueApi
  @Inject
  lateinit var analyticsHelper: AnalyticsHelper
  private var foodFragment: Fragment? = null

  /**
   * The intent is read on first access, not at construction, so it is only touched from onCreate
   * onward.
   */
  private val popularDishLazy = lazy {
    intent.getParcelableExtra<PopularDish>("popular_dish")
  }

  private val mPopularDish by popularDishLazy

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activities)
    ButterKnife.bind(this)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // A null bundle means a first launch, so foodFragment stays null and is created below.
    if (null != savedInstanceState) {
      foodFragment = supportFragmentManager.getFragment(savedInstanceState, FRAGMENT_TAG)
    }
    if (foodFragment == null) {
      foodFragment = FoodListFragment.createForPopularDish(mPopularDish, this).apply {
        // Header type 1 shows the dish header above the list
        arguments?.putInt("header_type", 1)
        supportFragmentManager.beginTransaction()
          .add(R.id.content, this).commit()
      }
    } else {
      // The restored instance is reattached with replace so that it takes over the content
      // container.
      supportFragmentManager.beginTransaction()
          .replace(R.id.content, foodFragment as Fragment).commit()
    }
    ActivityHelper.trackScreen(this, mPopularDish.name)
    AnalyticsEvents.trackDishView(analyticsHelper)
  }

  /**
   * The sort key is not passed on, so only the dish id, offset and limit reach the API.
   */
  override fun loadPage(sort: String, offset: Int, limit: Int): Single<List<Food>> {
    return venueAPI.dishFoods(mPopularDish.id, offset, limit);
  }

  override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
    (foodFragment as FoodListFragment).onSortSelected(parent, view, position, id)
  }

  /**
   * Clearing the spinner selection is not forwarded to the fragment.
   */
  override fun onNothingSelected(parent: AdapterView<*>) {
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    foodFragment?.let {
      supportFragmentManager.putFragment(outState, FRAGMENT_TAG, it)
    }
  }
}
