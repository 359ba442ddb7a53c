/*
 * Shows the Hot 100 landing screen and acts as its own Hot100Navigator, opening
 * Hot100ContentActivity for cafe or hawker lists. onCreate injects dependencies, binds a
 * Hot100LandingHandler to the layout, sets up the toolbar and logs the launch source. A lazily
 * resolved city id, taken from deep-link extras or the global city, is shared by the handler, the
 * share link and both list launches.
 */
package com.velreria.app.feature.hot100.landingpage

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.hot100.content.Hot100ContentActivity
import com.velreria.app.databinding.ActivityHot100LandingBinding
import com.velreria.app.helpers.Global
import javax.inject.Inject
import org.jetbrains.anko.startActivity

@WebDeepLink
class Hot100LandingActivity : BaseActivity(), Hot100Navigator {
    /**
     * Built once on first use; applicationContext must be a VelreriaApplication, or this cast
     * throws ClassCastException.
     */
    val component: Hot100Component by lazy {
        DaggerHot100Component.builder()
                .appComponent((applicationContext as VelreriaApplication).appComponent)
                .build()
    }
    /**
     * Reading this the first time calls setContentView, so the access inside onCreate is what
     * inflates the layout.
     */
    val binding: ActivityHot100LandingBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_hot100_landing) as ActivityHot100LandingBinding
    }

    /**
     * Resolved once on first read, which happens when the handler is built in onCreate, then fixed
     * for this activity instance.
     */
    val cityId: Int by lazy {
        computeCityId()
    }

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before analyticsHelper is read below, or the lateinit access throws.
        component.inject(this)
        binding.apply {
            handler = Hot100LandingHandler(this@Hot100LandingActivity, cityId, this@Hot100LandingActivity)
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(false)
            }
        }
        // A launch without the extra is logged with an empty source rather than null.
        val source = intent.getStringExtra("source") ?: ""
        AnalyticsEvents.logSource(analyticsHelper, source)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_playlist, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res = when (item.itemId) {
            R.id.option_share -> {
                // Only id 1 maps to "sg"; every other id, for example 3, builds the "kl" link.
                val city = if (cityId == 1) {
                    "sg"
                } else {
                    "kl"
                }
                val hot100Link = "https://www.dining.example/$city/hot"
                startActivity(
                    Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(
                            Intent.EXTRA_TEXT,
                            getString(R.string.copy_share_hot100) + hot100Link
                        )
                    }, getString(R.string.share))
                )
                // True marks the share item as handled; other items fall through to the
                // superclass.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return res
    }


    private fun computeCityId(): Int {
        val isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false)

        // The "cityId" extra is read only for deep links and compared case-insensitively, so "SG"
        // gives 1 and "Kl" gives 2; a missing or unknown value falls back to the global city.
        return if (isDeepLink) {
            when (intent?.getStringExtra("cityId")?.lowercase()) {
                "sg" -> 1
                "kl" -> 2
                else -> Global.with(this).city.id
            }
        } else {
            Global.with(this).city.id
        }

    }
    override fun openCafeList(title: String) {
        // Passing cityId keeps the content screen on the same city this screen resolved.
        startActivity<Hot100ContentActivity>("title" to title, "category" to "cafe", "cityId" to cityId)
    }

    override fun openHawkerList(title: String) {
        startActivity<Hot100ContentActivity>("title" to title, "category" to "hawker", "cityId" to cityId)
    }
}
