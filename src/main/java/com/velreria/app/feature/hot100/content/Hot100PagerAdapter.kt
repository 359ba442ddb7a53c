package com.velreria.app.feature.hot100.content

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.velreria.app.models.Hot100List

/**
 * One page per subcategory of the list, or a single page for a list without them. The page of the
 * subcategory that came with the list (or the single page) starts with its venues; the others
 * load their own.
 */
class Hot100PagerAdapter(fm: FragmentManager, val category: String, val list: Hot100List) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val subCategories = list.subCategories.orEmpty()

    override fun getCount(): Int = if (subCategories.isEmpty()) 1 else subCategories.size

    override fun getItem(position: Int): Fragment {
        if (subCategories.isEmpty()) {
            return Hot100ContentFragment.newInstance(position, category, null, list.hot100)
        }
        val subCategory = subCategories[position]
        val data = list.hot100.takeIf { it.subCategory?.id == subCategory.id }
        return Hot100ContentFragment.newInstance(position, category, subCategory, data)
    }

    override fun getPageTitle(position: Int): CharSequence? = subCategories.getOrNull(position)?.name
}
