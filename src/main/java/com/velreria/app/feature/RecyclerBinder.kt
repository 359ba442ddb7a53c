package com.velreria.app.feature

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.velreria.app.models.Food
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Wires lists and their screens: a food list follows the app's post events, fragments are shown
 * under one tag per container, and the Beyond screens' bars follow their headers.
 */
object RecyclerBinder {

    /**
     * Keeps the posts of a fragment's list up to date with likes, comments, reburps, edits and
     * deletions made anywhere in the app, until the fragment is destroyed.
     */
    fun bind(fragment: Fragment, events: PublishSubject<FoodEvent>, adapter: RecyclerView.Adapter<*>, items: MutableList<Food>) {
        events.observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
                .subscribe { event ->
                    val changed = when (event) {
                        is FoodLikedEvent -> items.filter { it.id == event.food.id }.onEach { it.addLike(event.like) }
                        is FoodUnlikedEvent -> items.filter { it.id == event.food.id }.onEach { it.removeLike(event.like.id) }
                        is CommentAddedEvent -> items.filter { it.id == event.foodId }.onEach { it.addComment(event.comment) }
                        is ReburpEvent -> items.filter { it.id == event.foodId }.onEach { it.addReburp() }
                        is FoodSavedEvent -> items.indices.filter { items[it].id == event.food.id }.onEach { items[it] = event.food }
                        is FoodDeletedEvent -> items.filter { it.id == event.food.id }.also { items.removeAll(it) }
                        else -> emptyList()
                    }
                    if (changed.isNotEmpty()) adapter.notifyDataSetChanged()
                }
    }

    /**
     * The activity hosting the home tab: the tab's header action asks, as the top banner does, to
     * start a new post, and a level-up published while another screen (the post form) is in front
     * comes again once the activity resumes and listens, until the activity is destroyed.
     */
    fun bind(activity: AppCompatActivity, events: PublishSubject<FoodEvent>) {
        events.filter { it === HeaderActionClickEvent }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe { events.onNext(TopBannerEvent) }
        events.ofType(LevelUpEvent::class.java).filter { !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe { levelUp -> activity.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun resumed() = activity.lifecycle.removeObserver(this).also { events.onNext(levelUp) }
                }) }
    }

    fun openVenue(activity: Activity, venueId: String?, source: String) = com.velreria.app.feature.openVenue(activity, venueId, source) // needs com/velreria/app/feature/VenueLinks.kt

    /**
     * The tag a fragment is added under in a container, so it is found again after recreation.
     */
    fun fragmentTag(fragment: Fragment, containerId: Int): String = fragment.javaClass.canonicalName + "@" + containerId

    /**
     * Shows [fragment] in the container, hiding [current]; a fragment is added the first time
     * and only shown again afterwards.
     */
    fun showFragment(manager: FragmentManager, fragment: Fragment, current: Fragment?, containerId: Int) {
        if (fragment === current) return
        val transaction = manager.beginTransaction()
        current?.let { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment)
        else transaction.add(containerId, fragment, fragmentTag(fragment, containerId))
        transaction.commit()
    }

    /**
     * A tab's page: dark status bar icons over its light page.
     */
    fun bind(root: View) = setLightStatusBar(root, true)

    /**
     * The layout draws under the status bar and pads its content by the bar's height.
     */
    fun applyInsets(layout: CoordinatorLayout) {
        layout.fitsSystemWindows = true
        ViewCompat.requestApplyInsets(layout)
    }

    /**
     * A screen's coordinator layout as the app sets them up: under the status bar, padded by it.
     */
    fun configure(layout: CoordinatorLayout) = applyInsets(layout)

    /**
     * A light page shown in the activity (the inbox's feed): dark status bar icons.
     */
    fun setupActivity(activity: Activity) = setLightStatusBar(activity.window.decorView, true)

    fun removeInsets(layout: CoordinatorLayout) {
        layout.fitsSystemWindows = false
        ViewCompat.requestApplyInsets(layout)
    }

    /**
     * Light status bar icons, over the Beyond gradient.
     */
    fun applyGradientTheme(layout: CoordinatorLayout) = setLightStatusBar(layout, false)

    /**
     * Dark status bar icons, over a light page.
     */
    fun applyLightTheme(layout: CoordinatorLayout) = setLightStatusBar(layout, true)

    /**
     * The header collapsed into a light bar: dark icons.
     */
    fun applyCollapsedState(root: View) = setLightStatusBar(root, true)

    /**
     * The header's picture shows behind the bar: light icons.
     */
    fun applyExpandedState(root: View) = setLightStatusBar(root, false)

    @Suppress("DEPRECATION")
    private fun setLightStatusBar(view: View, light: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = (view.context as? Activity)?.window?.decorView ?: view.rootView
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
