/*
 * Shows one user's profile by hosting a UserFragment, with the user taken from a deep-link path or
 * a "user" parcelable extra. The fragment reports the fully loaded user through onUserLoaded,
 * which replaces the field and retries profile-view tracking. The analyticsTracked flag limits
 * tracking to once per start, and onStop resets it. onStart sends logged-out users to
 * FrontpageActivity and finishes, and the share menu item sends plain text built from the user's
 * name and usernameOrId.
 */
package com.velreria.app.feature.profilepage


import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.trackProfileShared
import com.velreria.app.feature.analytics.trackProfileViewed
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.User
import javax.inject.Inject

class UserActivity : BaseActivity(), UserFragment.OnUserLoadedListener {

  @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
  @Inject lateinit var analyticsHelper: AnalyticsHelper
  @Inject lateinit var store: PreferenceStore
  private var user: User? = null
  private var contentFragment: Fragment? = null
  private var analyticsTracked: Boolean = false

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // The hosted fragment gets each result before the base class; with no fragment, only the base
    // handling runs.
    if (contentFragment != null)
      contentFragment!!.onActivityResult(requestCode, resultCode, data)
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_user)
    ButterKnife.bind(this)
    setSupportActionBar(toolbar)

    if (supportActionBar != null)
      supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    val uri = intent.data

    // Deep link: the first path segment is the user id
    if (uri != null && uri.pathSegments.size >= 1) {
      // A path segment that is not a number leaves no user.
      val slug = uri.pathSegments[0]
      // For example, "/42" gives User(42), while "/abc" gives null, so no fragment is added below
      // and the toolbar title is null.
      user = slug.toLongOrNull()?.let { User(it) }
    } else {
      // Used when there is no data URI or its path is empty; the extra may be absent, leaving user
      // null.
      user = intent.getParcelableExtra<User>("user")
    }

    ActivityHelper.setToolbarTitle(this, user?.fullName)


    val fm = supportFragmentManager
    // A fragment restored after recreation is found by its tag, so a new one is created and
    // committed only when none exists.
    val existing = fm.findFragmentByTag(UserFragment::class.java.canonicalName + "@" + R.id.content)
    contentFragment = existing as? UserFragment

    if (existing !is UserFragment) {
      user?.let {
        val fragment = UserFragment.create(it)
        contentFragment = fragment
        fm.beginTransaction()
            .replace(R.id.content, fragment,
                RecyclerBinder.fragmentTag(fragment, R.id.content))
            .commit()

      }


    }


  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.share, menu)

    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId != R.id.share)
      return super.onOptionsItemSelected(item)

    // Tracking happens only when a user exists, but the share intent is still sent without one.
    user?.let { analyticsHelper.trackProfileShared(it) }

    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, String.format(
        getString(R.string.copy_share_user),
        user?.fullName,
        user?.usernameOrId))

    startActivity(Intent.createChooser(intent, getString(R.string.share)))

    return true
  }

  override fun onStart() {
    super.onStart()
    // This runs on every start, so a logout while the activity is stopped also redirects on
    // return.
    if (!store.isLoggedIn()) {
      startActivity(Intent(this, FrontpageActivity::class.java))
      finish()
      return

    }
    trackUserView()
  }

  override fun onStop() {
    super.onStop()
    analyticsTracked = false
  }

  private fun trackUserView() {
    // A null user makes TextUtils.isEmpty(null) true, so the !! below is reached only with a user.
    // A user with id 0 or an empty fullName is skipped until onUserLoaded supplies one that
    // passes.
    if (!analyticsTracked && !(user?.id == 0L || TextUtils.isEmpty(user?.fullName))) {
      analyticsHelper.trackProfileViewed(user!!)
      analyticsTracked = true
    }
  }

  override fun onUserLoaded(user: User) {
    // Only the field changes here; the toolbar title set in onCreate is not refreshed.
    this.user = user
    trackUserView()
  }
}
