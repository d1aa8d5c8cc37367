/*
 * Serves the pages of the preset menu for one library. With a device present, the pages start with
 * one RemotePresetFragment per built-in bank, then a page titled with a fixed string, then one
 * page per local category. Without a device, the fixed page comes first, followed by the
 * categories. The fixed page is a LocalPresetFragment with category index -1. Device type,
 * built-in count and the remote flag are set once in init. Category titles are built lazily on
 * first use and never rebuilt.
 */
package com.ixbevik.spark.preset

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.ble.JamUpConst.SparkType
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.getBankNames
import com.ixbevik.spark.ble.getChannelCount
import com.ixbevik.spark.ble.getDualChainCount
import app.preset.PresetFragmentCallback
import app.model.PresetChain

/**
 * The pager adapter, which serves the preset menu pages.
 */
internal class PresetPagerAdapter(
    private val context: Context,
    private val sigPathModel: PresetChain,
    deviceFinder: JamUpDeviceFinder,
    private val savedDeviceRepository: SavedDeviceRepository,
    fm: FragmentManager,
    private val libraryIndex: Int
) : FragmentStatePagerAdapter(fm, 1) {
    /**
     * Updated by setPrimaryItem so that callers can refresh the page currently shown.
     */
    var primaryItem: PresetFragmentCallback? = null
        private set(primaryItem) {
            field = primaryItem
        }

    private var remoteEnabled: Boolean
    private var editMode = false


    private val sparkType: SparkType

    private val builtInCount: Int

    private val categoryMap: Map<Int, String> by lazy { buildCategoryMap() }

    init {

        val device = deviceFinder.currentJamUpDevice
        sparkType = device?.sparkType ?: SparkType.NONE
        // builtInCount is nonzero only when libraryIndex is below the dual chain count for this
        // type; it then equals the channel count.
        builtInCount = if (libraryIndex < getDualChainCount(sparkType)) sparkType.getChannelCount() else 0

        remoteEnabled = MainActivity.instance.hasJamUpDevice()
    }


    /*
     * PagerAdapter
     */
    fun getFirstPresetPosition(): Int = if (remoteEnabled) builtInCount + 1 else 1

    /**
     * With remote pages, 4 built-in banks and 3 categories, the first preset position is 5 and the
     * count is 8: pages 0–3 are remote, page 4 is the fixed page and pages 5–7 are categories.
     * Without remote pages the count is 1 + 3 = 4.
     */
    override fun getCount(): Int = categoryMap.count() + getFirstPresetPosition()

    override fun getPageTitle(position: Int): CharSequence? {
        if (remoteEnabled) {
            // Remote pages come first
            if (position < builtInCount) {
                return sparkType.getBankNames(
                    context
                )[position]
            } else if (position == builtInCount) {
                return context.resources.getString(R.string.K)
            }

            // A position with no entry in categoryMap returns null.
            return categoryMap.get(position - getFirstPresetPosition())
        } else {
            if (position == 0) {
                return context.resources.getString(R.string.K)
            }

            return categoryMap.get(position - getFirstPresetPosition())
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // Any page fragment that does not implement PresetFragmentCallback makes this cast throw
        // ClassCastException.
        primaryItem = obj as PresetFragmentCallback
    }

    override fun getItem(position: Int): Fragment {
        if (remoteEnabled && position < builtInCount) {
            return RemotePresetFragment.newInstance(
                sigPathModel,
                libraryIndex,
                position
            )
        } else {
            // For the fixed page this gives -1. editMode is never reassigned in this class, so new
            // pages always start outside edit mode.
            val category = position - getFirstPresetPosition()
            return LocalPresetFragment.newInstance(category, editMode, libraryIndex)
        }
    }

    private fun buildCategoryMap(): Map<Int, String> {
        val map = mutableMapOf<Int, String>()
        // Keys are indexes in the filtered category list, matching the category positions computed
        // in getItem.
        forEachCategory { category, index -> putCategory(map, category, index) }
        return map
    }

    private fun putCategory(
        map: MutableMap<Int, String>,
        category: LocalCategory,
        index: Int
    ) {
        val title = category.name
        map[index] = title
    }

    fun createTabView(position: Int): View? {
        // Returns null when the context is not an Activity.
        val inflater = (context as? Activity)?.layoutInflater
        val view = inflater?.inflate(R.layout.j, null, false)
        if (view != null) {
            val tv = view.findViewById<TextView>(R.id.x3)
            val title = getPageTitle(position)
            tv.text = title
            return view
        }
        return null
    }

    /**
     * Each filtered category is cast to LocalCategory, so any non-local entry throws. When it
     * succeeds, the order matches LocalPresetFragment's filterIsInstance list, so titles line up
     * with pages.
     */
    fun forEachCategory(action: (LocalCategory, Int) -> Unit){
        val appContext = context.applicationContext
        val presetManager = PresetManager2.getInstance(appContext)
        val library = presetManager.sources[libraryIndex]
        val hasSparkEdge = savedDeviceRepository.hasDeviceOfType(SparkType.SPARK_EDGE)
        val categories = library.getFilteredCategories(hasSparkEdge)
        categories.forEachIndexed{ i, item ->
            action(item as LocalCategory, i)
        }
    }
}
