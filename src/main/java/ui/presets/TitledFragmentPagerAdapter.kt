/*
 * Backs a pager with a fixed array of fragments and a parallel array of tab titles, both indexed
 * by page position.
 */
package ui.presets

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TitledFragmentPagerAdapter(
    private val titles: Array<String>,
    private val fragments: Array<Fragment>,
    manager: FragmentManager
) :
    FragmentPagerAdapter(manager, 1) {
    override fun getPageTitle(position: Int): CharSequence? {
        // titles needs at least as many entries as fragments, because the page count comes from
        // fragments.
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
