package com.velreria.app.feature.inbox

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velreria.app.feature.inbox.following.FeedFragment
import com.velreria.app.feature.inbox.notification.NotificationsFragment

/**
 * The inbox's two pages: the feed of the people the user follows, and the notifications.
 */
class InboxTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment =
            if (position == 0) FeedFragment.newInstance() else NotificationsFragment.newInstance()

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "Following" else "Notifications"

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
            super.instantiateItem(container, position).also { fragments.put(position, it as Fragment) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    fun getFragment(position: Int): Fragment? = fragments.get(position)

    /**
     * The inbox tab was hidden or shown: its pages are told the same.
     */
    fun setHidden(hidden: Boolean) {
        for (i in 0 until fragments.size()) fragments.valueAt(i).onHiddenChanged(hidden)
    }
}
