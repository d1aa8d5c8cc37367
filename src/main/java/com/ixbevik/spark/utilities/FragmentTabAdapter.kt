/*
 * Feeds a ViewPager from fragments and titles added in order through addFragment. The same
 * position indexes both lists.
 */
package com.ixbevik.spark.utilities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentTabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, 1) {

    /**
     * fragments and titles grow together in addFragment, so they always have equal sizes.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()

    override fun getCount(): Int {
        if (fragments.isEmpty()) return 0
        return fragments.size
    }

    // Always report items as changed so pages are recreated
    override fun getItemPosition(`object`: Any): Int {
        return -2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // titles is empty only when no fragment has been added.
        return if (titles.isEmpty()) "" else titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
