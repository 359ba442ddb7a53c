/*
 * Landing screen. On creation it picks a LoginState from the stored auth token and location state.
 * Logged-in users go straight to the main tab, and users who still need a location go to the
 * location picker. Everyone else gets the guest page: a three-page pager that advances on its own,
 * uses a slowed scroller and is bound to the view model. The view model drives navigation through
 * the FrontpageView callbacks, and every activity result is forwarded to it. Auto-advance is
 * posted four seconds after onResume, rescheduled three seconds after each page selection and
 * removed in onPause.
 */
package com.velreria.app.feature.onboarding.frontpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.Scroller
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.SelectUserLocationActivity
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.databinding.ActivityFrontpageBinding
import com.velreria.app.dialog.progress.ProgressDialogs
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.feature.onboarding.login.LoginActivity
import com.velreria.app.feature.onboarding.signup.SignupActivity
import com.velreria.app.feature.onboarding.verification.account.VerifyLoginActivity
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Owner
import io.reactivex.observers.DisposableObserver
import timber.log.Timber
import org.jetbrains.anko.startActivity
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult
import java.util.UUID
import javax.inject.Inject

class FrontpageActivity : BaseActivity(), FrontpageView {
    @Inject
    lateinit var prefStore: PreferenceStore

    @Inject
    lateinit var frontpageViewModel: FrontpageViewModel

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    /**
     * Uses the looper of the thread that constructs the activity; autoScrollRunnable is posted to
     * it.
     */
    private val handler = Handler()
    private val autoScrollRunnable = object : Runnable {

        override fun run() {
            // Wraps with modulo 3 to match getCount. For example, from page 2 it goes to (2 + 1) %
            // 3 = 0. It runs once per post; the next run is scheduled by onPageSelected when the
            // new page is selected.
            binding.pager.setCurrentItem((binding.pager.currentItem + 1) % 3, true)
        }
    }

    /**
     * Built from the application's component on first access; the inject call in onCreate is that
     * first access.
     */
    val component: FrontpageComponent by lazy {
        FrontpageComponentFactory.builder()
                .appComponent((applicationContext as VelreriaApplication).appComponent)
                .frontpageModule(FrontpageModule(this, this))
                .build()
    }

    /**
     * setContentView runs the first time binding is read; in onCreate only the guest branch reads
     * it.
     */
    val binding: ActivityFrontpageBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_frontpage) as ActivityFrontpageBinding
    }

    /**
     * Evaluated once, in this order. With no token the state is LOGGED_OUT. With a token and
     * either a stored selection or isLocationEnabled() false, it is LOGGED_IN. Otherwise a saved
     * owner with a location sets the flag and gives LOGGED_IN, and anything else needs a location.
     */
    private val loginState: LoginState by lazy {
        if (prefStore.getAuthToken() == null) {
            LoginState.LOGGED_OUT
        } else {
            if (prefStore.isLocationSelected() || !isLocationEnabled()) {
                LoginState.LOGGED_IN
            } else {
                if (Global.with(this@FrontpageActivity).getOwner()?.hasLocation() == true) {
                    // Persisting the flag lets the next evaluation take the earlier branch without
                    // loading the owner.
                    prefStore.setLocationSelected(true)
                    LoginState.LOGGED_IN
                } else {
                    LoginState.LOGGED_IN_USER_LOCATION_NEEDED
                }
            }
        }
    }

    override fun openSignup(owner: Owner, token: String) {
        // Request code 4001 is shared with openSignupPrefilled, and onActivityResult does not
        // finish this activity for it.
        startActivityForResult(Intent(this, SignupActivity::class.java).apply {
            action = SignupActivity.actionSignupWithUser()
            putExtra("user", owner)
            putExtra("token", token)
        }, 4001)
    }

    override fun openLogin(email: String, mSignUpMethod: String) {
        startActivity<LoginActivity>("email" to email, "mSignUpMethod" to mSignUpMethod)
        // Finishing here means going back from the login screen does not return to the landing
        // page.
        finish()
    }

    override fun openSignupForResult() {
        // The result is delivered to this observer rather than to onActivityResult. Only RESULT_OK
        // opens the main tab; any other result leaves the user on this screen.
        RxActivityResult.on(this)
                .startIntent(Intent(this, SignupActivity::class.java).apply {
                    action = SignupActivity.actionSignup()
                })
                .subscribeWith(object : DisposableObserver<Result<FrontpageActivity>>() {
                    override fun onNext(t: Result<FrontpageActivity>) {
                        if (t.resultCode() == RESULT_OK) {
                            openMainTab()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }

                    override fun onComplete() {
                    }
                })
    }


    override fun openVerify(email: String, token: String, requestCode: Int) {
        // Result code 4002 is not in onActivityResult's exclusion list, so a RESULT_OK result from
        // verification finishes this activity.
        startActivityForResult(Intent(this, VerifyLoginActivity::class.java).apply {
            putExtra("email", email)
            putExtra("request_code", requestCode)
            putExtra("token", token)
        }, 4002)
    }

    override fun setProgressMessage(stringResId: Int) {
        progressDialog().setMessage(getString(stringResId))
    }

    fun openMainTab() {
        startActivity<MainTabActivity>()
        finish()
    }

    override fun openSignupPrefilled(owner: Owner, token: String) {
        startActivityForResult(Intent(this, SignupActivity::class.java).apply {
            action = SignupActivity.actionSignupPrefilled()
            putExtra("user", owner)
            putExtra("token", token)
        }, 4001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model sees every result first. After that, any request code other than 3001,
        // 4001, 4004 or 64206 finishes this activity on RESULT_OK; 4001 with RESULT_OK leaves it
        // open.
        frontpageViewModel.onActivityResult(requestCode, resultCode, data)
        if ((requestCode != 3001) && (requestCode != 4001) && (requestCode != 4004) && (requestCode != 64206))
            if (resultCode == RESULT_OK)
                finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        component.inject(this)
        // A new random id is stored on every onCreate, including when the activity is recreated.
        val land = UUID.randomUUID().toString()
        prefStore.setLandingId(land)

        // Only the guest branch sets up views; the other two branches start another activity and
        // finish.
        when (loginState) {
            LoginState.LOGGED_IN -> {
                AnalyticsEvents.trackPageView(
                        analyticsHelper,
                        "Android",
                        prefStore.getAnalyticsId().toString(),
                        "Logged in",
                        "Landing Page",
                        "Default",
                        "",
                        "Default",
                        "",
                        ""
                )
                openMainTab()
            }
            LoginState.LOGGED_IN_USER_LOCATION_NEEDED -> {
                openLocationSelection()
            }
            else -> {
                AnalyticsEvents.trackPageView(
                        analyticsHelper,
                        "Android",
                        prefStore.getAnalyticsId().toString(),
                        "Guest",
                        "Landing Page",
                        "Default",
                        "",
                        "Default",
                        "",
                        ""
                )

                binding.setViewModel(frontpageViewModel)

                setProgressDialog(ProgressDialogs.create(this, R.string.progress_loading))

                binding.pager.apply {
                    // With three pages and a limit of 3, every page stays attached, so the pager
                    // never has to destroy one; the adapter does not override destroyItem.
                    offscreenPageLimit = 3
                    adapter = FrontpagePagerAdapter(this@FrontpageActivity)
                }

                // "p" is the pager's scroller field; replaced to slow down page transitions
                try {
                    val mScroller = ViewPager::class.java.getDeclaredField("p")
                    mScroller.isAccessible = true
                    // If any of these steps fails, the error is logged and the pager keeps its own
                    // scroller with the default durations.
                    mScroller.set(binding.pager, SlowScroller(this))
                } catch (e: NoSuchFieldException) {
                    Timber.e(e)
                } catch (e: IllegalArgumentException) {
                    Timber.e(e)
                } catch (e: IllegalAccessException) {
                    Timber.e(e)
                }

                binding.indicator.apply {
                    isSnap = true
                    setViewPager(binding.pager)
                    setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        override fun onPageSelected(position: Int) {
                            // Removing before posting keeps at most one auto-advance pending, so a
                            // manual swipe restarts the three-second wait.
                            handler.removeCallbacks(autoScrollRunnable)
                            handler.postDelayed(autoScrollRunnable, 3000)
                        }
                    })
                }

                intent?.let {
                    // The default is true, so only an explicit false, as LogoutActivity sends,
                    // turns auto sign-in off.
                    val autoSignin = it.getBooleanExtra("autoSignin", true)
                    frontpageViewModel.setAutoSignin(autoSignin)
                }

                AnalyticsEvents.trackFrontpageView(analyticsHelper)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        handler.removeCallbacks(autoScrollRunnable)
    }

    override fun onResume() {
        super.onResume()
        // This is only the first delay; after it, onPageSelected reschedules at three seconds.
        handler.postDelayed(autoScrollRunnable, 4000)
    }

    override fun completeSignUp(owner: Owner, mSignUpMethod: String) {
        // The owner is stored before MainActivity starts with the sign-up method extra, and then
        // this screen finishes.
        Global.with(this).saveOwner(owner)
        startActivity(Intent(this, MainActivity::class.java).putExtra("mSignUpMethod", mSignUpMethod))
        finish()
    }

    private class FrontpagePagerAdapter(private val context: Context) : PagerAdapter() {

        /**
         * These three arrays are indexed by page position, so each needs getCount() entries (3),
         * or instantiateItem throws an index-out-of-bounds exception.
         */
        private val titleResIds = intArrayOf(R.string.frontpage_title_a, R.string.frontpage_title_b, R.string.frontpage_title_c)
        private val subtitleResIds = intArrayOf(R.string.frontpage_subtitle_a, R.string.frontpage_subtitle_b, R.string.frontpage_subtitle_c)
        // Drawable resource ids of the page images
        private val imageResIds = intArrayOf(2131231373, 2131231374, 2131231375)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = LayoutInflater.from(context).inflate(R.layout.frontpage, container, false)
            itemView.findViewById<ImageView>(R.id.image).setImageResource(imageResIds[position])
            itemView.findViewById<TextView>(R.id.text_title).setText(titleResIds[position])
            itemView.findViewById<TextView>(R.id.text_subtitle).setText(subtitleResIds[position])
            container.addView(itemView)
            // The returned view is the page key, which is why isViewFromObject compares by
            // identity.
            return itemView
        }

        override fun getCount(): Int {
            return 3
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    inner class SlowScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(x: Int, y: Int, dx: Int, dy: Int, duration: Int) {
            // Keeps the caller's start point and distance but always uses a 500 ms duration,
            // whatever duration is requested.
            super.startScroll(x, y, dx, dy, 500)
        }
    }

    enum class LoginState {
        LOGGED_OUT,
        LOGGED_IN,
        LOGGED_IN_USER_LOCATION_NEEDED
    }

    fun openLocationSelection() {
        startActivity(Intent(this, SelectUserLocationActivity::class.java).apply {
            // Finishing here means going back from the location picker does not return to the
            // landing page.
            putExtras(SelectUserLocationActivity.createArguments(true))
        })
        finish()
    }

    companion object
}
