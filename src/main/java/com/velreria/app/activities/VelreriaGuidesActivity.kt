/*
 * Shows the guides category in a VelreriaGuidesFragment after logging the intent's source. The
 * category is resolved through the DAO, with a built-in fallback. An owner must be present, or the
 * user is sent to login. As in the other hosts, the fragment is added only when no fragment is
 * found under the content tag.
 */
package com.velreria.app.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.data.dao.CategoryDao
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.fragments.VelreriaGuidesFragment
import com.velreria.app.helpers.Global
import com.velreria.app.models.Category
import javax.inject.Inject

/**
 * Shows Velreria Guides category page.
 */

@WebDeepLink
class VelreriaGuidesActivity : BaseActivity() {
    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var categoryDao: CategoryDao

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.content)
    lateinit var content: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        setContentView(R.layout.activity_user)
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The source is logged only when the extra is present.
        val source = intent.getStringExtra("source")
        if (source != null) {
            AnalyticsEvents.logSource(analyticsHelper, source)
        }
        // look the category up by name, then by id 46, else fall back to a default one
        val category: Category? = categoryDao.findByName("Velreria Guides")
        // If both lookups return null, a new Category(46, "Velreria Guides") is built, so
        // category2 is never null.
        val category2 = category ?: (categoryDao.getById(46)
                ?: Category(46, "Velreria Guides"))
        val global = Global.with(this)
        // The category lookups above run even when this check then sends the user to login.
        if (global.getOwner() == null) {
            redirectToLogin()
            finish()
            return
        }
        // Like FoodActivity, this tag must match what RecyclerBinder.fragmentTag gives at add
        // time, or the restored fragment is missed.
        val tag = VelreriaGuidesFragment::class.java.canonicalName + '@'.toString() + R.id.content
        val contentFragment: VelreriaGuidesFragment? = supportFragmentManager.findFragmentByTag(tag) as? VelreriaGuidesFragment
        if (contentFragment == null) {
            // Only reached on first creation, so the category is passed in once.
            val fragment = VelreriaGuidesFragment.newInstance(category2)
            supportFragmentManager.beginTransaction().apply {
                add(R.id.content, fragment, RecyclerBinder.fragmentTag(fragment, R.id.content))
                commitAllowingStateLoss()
            }
        }
    }
}
