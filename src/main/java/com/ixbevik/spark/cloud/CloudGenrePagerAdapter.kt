/*
 * Supplies a fragment ViewPager with cloud preset tabs whose count, titles and fragments all come
 * from one title map built on first use. Every tab except the follow tab shows a preset list
 * filtered by its title as genre, with All left unfiltered. setPrimaryItem keeps the visible
 * fragment in currentPage or followFragment for callers.
 */
package com.ixbevik.spark.cloud

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixbevik.spark.R
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.preset.LocalCategory
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.evretia.PGEvreTia
import flags.FeatureFlags

class CloudGenrePagerAdapter(
    private val context: Context,
    manager: FragmentManager,
    private val cloud: PGEvreTia,
    enumCloudPracticeType: Int,
    deviceFinder: JamUpDeviceFinder
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {}

    private var allPosition = 0
    /**
     * -1 means there is no follow tab. It is only assigned while genreMap is built, so getItem and
     * setPrimaryItem see the real value only after getCount or getPageTitle has run.
     */
    private var followPosition = -1

    /**
     * Read once at construction; the edge flag is true only for a SPARK_EDGE device.
     */
    private val categories: List<LocalCategory> = PresetManager2.getInstance(context.applicationContext).getCategories(
        enumCloudPracticeType,
        deviceFinder.sparkType == JamUpConst.SparkType.SPARK_EDGE
    )

    private val genreMap: Map<out Int, String?> by lazy {
        // Keys are positions. Example with the flag off, type 0, a logged-in user and three
        // categories: 0 All, 1 Artist, 2 and 3 account tabs with followPosition 3, categories at 4
        // to 6, count 7. With the flag on, the Q tab takes position 1 and categories start at 2.
        LinkedHashMap<Int, String>().also { map ->
            // All
            map[allPosition] = context.getString(R.string.P)

            // Artists
            if (!FeatureFlags.isFeatureEnabled() && enumCloudPracticeType == 0) {
                map[1] = "Artist"
            }

            // Extra tabs for a logged-in user
            if (cloud.isLoggedIn) {
                if (FeatureFlags.isFeatureEnabled()) {
                    map[1] = context.getString(R.string.Q)
                } else {
                    // map.size is read again on each line, so the two account tabs land on
                    // consecutive positions.
                    map[map.size] = context.getString(R.string.Q)

                    map[map.size] = context.getString(R.string.Cg)

                    // Keep position for later use
                    followPosition = map.size - 1
                }
            }

            // Categories
            val baseIndex = map.size

            forEachCategory { index ->
                map[baseIndex + index] = name
            }
        }
    }

    private fun forEachCategory(action: LocalCategory.(Int) -> Unit) {
        categories.forEachIndexed { index, category -> category.action(index) }
    }

    var currentPage: CloudPresetFragment? = null
        private set

    var followFragment: CloudUserFollowPresetFragment? = null
        private set

    private var searchKey: String? = null

    fun setSearchKey(key: String?) {
        searchKey = key
    }

    /**
     * Returns null when the context is not an Activity, since there is then no inflater.
     */
    fun createTabView(position: Int): View? {
        val activity = context as? Activity

        val view: View? = activity?.let {
            activity.layoutInflater
        }?.inflate(R.layout.j, null, false)

        val tabTitle = view?.findViewById<TextView>(R.id.x3)
        tabTitle?.text = getPageTitle(position)

        return view
    }

    override fun getCount(): Int {
        return genreMap.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return genreMap[position]
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (position == followPosition) {
            currentPage = null
            followFragment = obj as? CloudUserFollowPresetFragment
        } else {
            currentPage = obj as CloudPresetFragment
            followFragment = null
        }
    }

    /**
     * searchKey is read when the fragment is built, so setSearchKey affects only fragments created
     * after it.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == followPosition) {
            CloudUserFollowPresetFragment()
        } else {
            CloudPresetFragment.newInstance(
                R.string.Z6,
                R.string.Y6,
                "Genre",
                if (position == allPosition) null else genreMap[position],
                searchKey
            )
        }
    }
}
