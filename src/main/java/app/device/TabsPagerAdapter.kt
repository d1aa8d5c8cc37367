/*
 * Supplies fixed tab fragments and titles to a pager. The page count comes from fragments, so
 * titles must be at least as long or getPageTitle throws.
 */
package app.device

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

// behavior 1: only the current fragment is resumed
class TabsPagerAdapter(
    private val titles: Array<String>,
    private val fragments: Array<Fragment>,
    fm: FragmentManager
) : androidx.fragment.app.G_2(fm, 1) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
