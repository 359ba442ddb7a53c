/*
 * Hosts FoodFragment for a single food, reached either from a deep link or from a list. The deep
 * link path requires a logged-in user and builds the fragment from the intent's url key. The list
 * path requires a parcelled food with a non-zero id and sends opened events before building the
 * fragment from that food. A fragment is added only when none is found under the content tag, so
 * recreating the activity does not stack a second copy.
 */
package com.velreria.app.activities

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.fragments.FoodFragment
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Food
import com.velreria.app.models.Venue
import javax.inject.Inject
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor

/**
 * Host activity when a single food is selected from lists.
 */
@WebDeepLink
class FoodActivity : BaseActivity() {
    @Inject
    lateinit var preferencesStore: PreferenceStore

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        setContentView( R.layout.activities)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The lookup depends on this string matching what RecyclerBinder.fragmentTag produces for
        // the same fragment and container at add time.
        val tag = FoodFragment::class.java.canonicalName + '@'.toString() + R.id.content
        val contentFragment: FoodFragment? = supportFragmentManager.findFragmentByTag(tag) as? FoodFragment
        // After recreation the fragment manager restores the fragment, so null here means first
        // creation.
        if (contentFragment == null) {
            val fragment: FoodFragment
            if (intent.getBooleanExtra("is_deep_link_flag", false)) {
                // Opened from a deep link: load the food by its url key
                val urlKey = intent.getStringExtra("urlKey")
                // A logged-out user is sent to MainActivity with clear-top, shown a message, and
                // this activity finishes without adding a fragment.
                if (!preferencesStore.isLoggedIn()) {
                    startActivity(intentFor<MainActivity>().clearTop())
                    showMessage(R.string.error_no_login)
                    finish()
                    return
                }
                fragment = FoodFragment.newInstanceByUrlKey(urlKey)
            } else {

                val food = intent.getParcelableExtra<Food>("food")
                // An id of 0 is treated as an invalid food, the same as a missing extra.
                if (food == null || food.id == 0L) {
                    finishWithError()
                    return
                }

                val source = intent.getStringExtra("source")
                val venue = intent.getParcelableExtra<Venue>("venue")
                // The source event needs both a non-empty source and a venue, while
                // trackFoodOpened is always sent on this path.
                if (!TextUtils.isEmpty(source) && venue != null) {
                    AnalyticsEvents.trackFoodOpenedFromSource(analyticsHelper, food, venue, source)
                }
                AnalyticsEvents.trackFoodOpened(analyticsHelper, food, sourceTag)
                fragment = FoodFragment.newInstance(food)
            }
            supportFragmentManager.beginTransaction().apply {
                add(R.id.content, fragment, RecyclerBinder.fragmentTag(fragment, R.id.content))
                // Lets the commit go ahead even if the state has already been saved.
                commitAllowingStateLoss()
            }
        }
    }

    private val sourceTag = "single post"
}
