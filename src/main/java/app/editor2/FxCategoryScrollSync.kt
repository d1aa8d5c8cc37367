/*
 * Keeps a category TabLayout and a sectioned effect RecyclerView in step, and builds that list's
 * items. buildItems refills categoryHeaders, which holds the adapter positions of the group
 * headers. onScrolled, selectCategoryTab, positionOf and createHeaderView all read that list, so
 * buildItems must run again before them whenever the preset or slot changes. Scrolling selects the
 * tab of the last header at or above the first visible row, selecting a tab scrolls to that tab's
 * header, and two flags absorb the echo that each direction would otherwise trigger.
 */
package app.editor2

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.EffectInfo
import app.model.SignalPathList
import app.preset.PresetRepository
import app.render.getReverbType
import app.repository.BillingRepository
import app.ui.GroupHeaderData
import com.google.android.material.tabs.TabLayout
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.model.FxAmp
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.model.FxReverb
import com.ixbevik.spark.preset.AssetPresetBundle

class FxCategoryScrollSync(
    private val context: Context,
    private val presetSlot: Int,
    private val billingRepository: BillingRepository,
    private val multiSigPathModel: SignalPathList,
    private val deviceFinder: JamUpDeviceFinder,
    private val savedDeviceRepository: SavedDeviceRepository,
    private val appPreferenceStorage: UserProfileStore,
    private val scrollListener: CategoryScrollListener?,
) : RecyclerView.OnScrollListener(), TabLayout.OnTabSelectedListener {
    /**
     * Pairs of (adapter position, category id) in list order. Each position already counts the
     * header rows inserted before it.
     */
    private val categoryHeaders = mutableListOf<Pair<Int, String>>()

    // These two flags break the feedback loop between tab selection and list scrolling
    private var ignoreNextScroll = false
    private var awaitingTabSelect = false
    /**
     * The last first-visible position seen. onScrolled acts only when this changes, so scrolling
     * within one row does nothing.
     */
    private var firstVisiblePosition = 0

    /**
     * This is looked up on every access, and the cast throws if the preset at presetSlot is not an
     * AssetPresetBundle.
     */
    private val currentCategory: AssetPresetBundle
        get() = PresetRepository.getInstance(context, billingRepository, savedDeviceRepository)
            .presets[multiSigPathModel.selectedIndex].getPresetAt(presetSlot) as AssetPresetBundle

    private val currentPathSettings get() = multiSigPathModel.selected

    private fun selectCategoryTab(tab: TabLayout.Tab?) {
        // A tab that onScrolled selected arrives here with awaitingTabSelect set. Clearing the
        // flag and returning stops that tab change from scrolling the list back.
        if (awaitingTabSelect) {
            awaitingTabSelect = false
            return
        }
        val position = tab?.position ?: -1
        if (position > -1 && position < categoryHeaders.size) {
            val scrollTo = categoryHeaders[position].first
            ignoreNextScroll = true
            scrollListener?.scrollToPosition(scrollTo)
        }
    }

    /**
     * Path index 1 never counts as available. For any other path, a module is available when its
     * dspId has a compatible effect on the current device for the path's module names.
     */
    private fun isDeviceAvailable(dspId: String) = if (multiSigPathModel.selectedIndex == 1) {
        false
    } else {
        val devices = FxCompatibility.filterCompatibleFx(deviceFinder.currentJamUpDevice, dspId, currentPathSettings.moduleNames)
        devices.isNotEmpty()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // This throws if the RecyclerView uses another layout manager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePosition != firstVisibleItemPosition) {
            firstVisiblePosition = firstVisibleItemPosition
            if (ignoreNextScroll) {
                ignoreNextScroll = false
                return
            }
            val adapterCount = recyclerView.adapter?.itemCount ?: 0
            // When the last item is showing, the final tab is selected even if its header is not
            // the first visible row. With no headers, this passes -1.
            if (layoutManager.findLastVisibleItemPosition() == adapterCount - 1) {
                awaitingTabSelect = true
                scrollListener?.selectTab(categoryHeaders.size - 1)
            } else {
                var match = -1
                // Headers are in ascending order, so match ends as the last header at or above the
                // first visible row. For example, headers at 0 and 4 with row 5 first visible give
                // tab 1.
                categoryHeaders.forEachIndexed { index, it ->
                    if (it.first <= firstVisiblePosition) {
                        match = index
                    }
                }
                if (match > -1) {
                    awaitingTabSelect = true
                    scrollListener?.selectTab(match)
                }
            }
        }
    }


    /**
     * Maps an effect to its adapter position. It starts from the effect's index in the category,
     * adds a reverb-type offset, then adds one for each header at or before the running count.
     */
    fun positionOf(fx: EffectInfo): Int {
        var count = 0
        count += currentCategory.indexOfDsp(fx.dsp)
        if (fx is FxReverb) {
            // These are exact Float matches. For example, 0.3F adds 2, while 0.0F, null or any
            // value not listed adds nothing.
            currentPathSettings.getReverbType()?.also {
                when (it) {
                    0.0F -> {}
                    0.1F -> count += 8
                    0.2F -> count += 1
                    0.3F -> count += 2
                    0.4F -> count += 6
                    0.5F -> count += 4
                    0.6F -> count += 3
                    0.7F -> count += 5
                    0.8F -> count += 7
                }
            }
        }
        // The count grows as headers are passed, so each later header is compared with the shifted
        // value. With index 3 and headers at 0 and 4, the header at 0 makes the count 4, and the
        // header at 4 then makes it 5.
        categoryHeaders.forEachIndexed { index, pair ->
            if (pair.first <= count) {
                count += 1
            }
        }
        return count
    }

    /**
     * Returns the live list, which buildItems clears and refills.
     */
    fun getCategoryHeaders(): MutableList<Pair<Int, String>> {
        return categoryHeaders
    }

    fun buildItems(): List<Any> {
        categoryHeaders.clear()
        val items = mutableListOf<Any>()
        var firstSubHeaderAdded = false
        var firstCategoryId = ""
        currentCategory.availableModules.forEachIndexed { index, it ->
            val isPurchased = billingRepository.isPurchased(it.dspId)
            val isAvailable = isDeviceAvailable(it.dspId)
            val needName = FxCompatibility.ampDspIds.contains(it.dspId) && !appPreferenceStorage.containsName(it.dspId)
            val fx = FxCompatibility.findFx(it.dspId)
            val categoryId = fx?.category ?: ""
            if (index == 0) {
                firstCategoryId = categoryId
            }
            // A header is added only when a category change is seen. If every module shares one
            // category, the list has no headers.
            if (categoryId != firstCategoryId) {
                if (!firstSubHeaderAdded) {
                    // The first category's header is inserted at index 0, which shifts the items
                    // already added. For categories A, A, B this gives header A at 0, the two A
                    // items at 1 and 2, then header B at 3.
                    items.add(0, GroupHeaderData(firstCategoryId))
                    categoryHeaders.add(0 to firstCategoryId)
                    firstSubHeaderAdded = true
                }
                items.add(GroupHeaderData(categoryId))
                categoryHeaders.add(items.size - 1 to categoryId)
                firstCategoryId = categoryId
            }
            // Anything that is not an FxAmp, including a dspId with no known effect, becomes a
            // ReverbItem. The index stored is the module's index, not its adapter position.
            if (fx is FxAmp) {
                items.add(FxItems.AmpItem(index, it, isPurchased, isAvailable, needName))
            } else {
                items.add(FxItems.ReverbItem(index, it, isPurchased, isAvailable, needName))
            }
        }
        return items
    }

    fun createHeaderView(position: Int): View? {
        // Returns null for an index outside categoryHeaders, or when the context is not an
        // Activity, because the inflater comes from the Activity.
        if (position < 0 || position >= categoryHeaders.size) return null
        val category = categoryHeaders[position].second
        val inflater = (context as? Activity)?.layoutInflater
        val view = inflater?.inflate(R.layout.j, null, false)
        view?.let {
            val text = it.findViewById<TextView>(R.id.x3)
            text.text = category
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            return it
        }
        return null
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        selectCategoryTab(tab)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        selectCategoryTab(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
}
