/*
 * Builds the flat list of category headers and preset rows for one preset category, and keeps a
 * TabLayout in step with a RecyclerView in both directions. buildItems records each header's
 * adapter position and name in headers. onScrolled, handleTabChange, indexOfFx and
 * createHeaderView all read those positions, so buildItems must run first. A tab tap scrolls to
 * its header and a scroll selects a tab; the suppressTabCallback and ignoreScroll flags each
 * swallow the single echo that the other direction produces.
 */
package app.fxpanel

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.model.FxAmp
import com.ixbevik.spark.model.FxDeviceHelper
import com.ixbevik.spark.model.FxReverb
import com.ixbevik.spark.preset.JamUpFx
import com.ixbevik.spark.preset.JamUpFxCategory

import app.preset.ui.PresetCatalog
import app.preset.ui.PresetProviderRegistry
import app.dordazo.FxEffect
import app.dordazo.PathModel
import app.dordazo.DordaZoCollection

import app.items.CategoryHeader
import app.repository.BillingRepository
import app.chainmodel.ChainModelMapper

class PresetListController(
    private val context: Context,
    private val categoryId: Int,
    private val billingRepository: BillingRepository,
    private val multiSigPathModel: DordaZoCollection,
    private val deviceFinder: JamUpDeviceFinder,
    private val savedDeviceRepository: SavedDeviceRepository,
    private val callback: PresetListCallback?
) : RecyclerView.OnScrollListener(), TabLayout.OnTabSelectedListener {
    /**
     * onScrolled acts only when this changes, so small scrolls that keep the same top row do
     * nothing.
     */
    private var firstVisiblePosition = 0

    // region Provider / Accessors

    private fun getCategory(): JamUpFxCategory {
        // Re-resolved on every call using the collection's selectedIndex, so the category follows
        // the selected path. Each cast throws if the provider or preset has another type.
        val provider = PresetProviderRegistry.getInstance(context, billingRepository, savedDeviceRepository)
        val presetProviders = provider.providers()
        val catalog = presetProviders[multiSigPathModel.selectedIndex] as PresetCatalog
        return catalog.getPreset(categoryId) as JamUpFxCategory
    }

    private val currentPathModel: PathModel
        get() = multiSigPathModel.selectedChain

    // endregion

    // List of (header position, category name)
    val headers: MutableList<Pair<Int, String>> = mutableListOf()

    // region Scroll / Tabs

    private fun handleTabChange(tab: TabLayout.Tab?) {
        // If this change was triggered by our own scroll sync, ignore once
        if (ignoreScroll) {
            ignoreScroll = false
            return
        }

        // A null tab maps to -1 and fails the range check, as does a tab beyond the known headers.
        val index = tab?.position ?: -1
        if (index in headers.indices) {
            val headerPos = headers[index].first
            // Set before scrolling so the onScrolled that this jump causes does not select a tab
            // back.
            suppressTabCallback = true
            callback?.scrollToPosition(headerPos)
        }
    }

    private var suppressTabCallback = false
    private var ignoreScroll = false

    // endregion


    // region RecyclerView scroll / layout

    private fun hasDeviceItems(block: String): Boolean {
        // When the selected index is 1, no device lookup is made and every preset reports no
        // device items.
        if (multiSigPathModel.selectedIndex == 1) return false

        val device = deviceFinder.currentJamUpDevice
        val items = FxDeviceHelper.deviceItems(device, block, currentPathModel.chainData())
        return items.isNotEmpty()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val lm = recyclerView.layoutManager as LinearLayoutManager
        val first = lm.findFirstVisibleItemPosition()

        if (firstVisiblePosition != first) {
            firstVisiblePosition = first

            // If this scroll was caused by us jumping to a header, ignore one callback
            if (suppressTabCallback) {
                suppressTabCallback = false
                return
            }

            val total = recyclerView.adapter?.itemCount ?: 0
            // At the end of the list the last tab is chosen even if its header never reached the
            // top, because a short final category cannot scroll there.
            if (lm.findLastVisibleItemPosition() == total - 1) {
                ignoreScroll = true
                callback?.selectTab(headers.size - 1)
            } else {
                var pos = -1
                // Keeps the last header at or above the top row, which relies on headers being in
                // ascending order as buildItems writes them. For example, headers at 0, 5 and 12
                // with a first visible row of 7 give tab 1.
                for (i in headers.indices) {
                    if (headers[i].first <= firstVisiblePosition) {
                        pos = i    // found category header offset
                    }
                }
                if (pos > -1) {
                    ignoreScroll = true
                    callback?.selectTab(pos)
                }
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        handleTabChange(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        handleTabChange(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // no-op
    }

    // endregion

    // region Index calculation / item building

    /** Tính index đích (raw) của effect bên trong category. */
    fun indexOfFx(fx: FxEffect): Int {
        var index = getCategory().indexOfDsp(fx.dsp)

        if (fx is FxReverb) {
            // The reverb setting value selects an offset within the reverb entries
            val setting = ChainModelMapper.reverbSetting(currentPathModel)
            // Settings are matched by exact float equality, so any unlisted value adds no offset.
            index += when (setting) {
                0.0f -> 0
                0.2f -> 1
                0.3f -> 2
                0.6f -> 3
                0.5f -> 4
                0.7f -> 5
                0.4f -> 6
                0.8f -> 7
                0.1f -> 8
                else -> 0
            }
        }

        // Header offset: có bao nhiêu header trước (trong all items)
        for ((headerIndex, _) in headers) {
            // Each header is compared with the index already shifted, so the ascending order
            // matters. With headers at 0 and 4 and a raw index of 3, the index becomes 4 and then
            // 5, which is the row just after the second header.
            if (headerIndex <= index) index += 1
        }
        return index
    }

    /** Build toàn bộ items gồm header + preset, đồng thời cập nhật headers[]. */
    fun buildItems(): List<Any> {
        headers.clear()
        val bindItems = mutableListOf<Any>()

        var prevCategory = ""
        // No header is added until a second category appears, so when all presets share one
        // category the list has no header rows and headers stays empty.
        var headerInserted = false

        for (i in 0 until getCategory().fxCount()) {
            val bind = getCategory().fxAt(i) as JamUpFx
            val isOwned = billingRepository.isGooglePurchased(bind.fxId())
            val hasDeviceItems = hasDeviceItems(bind.fxId())

            // A preset whose id finds no fx gets the empty category and is built as an EffectItem.
            val fx = FxDeviceHelper.findFx(bind.fxId())
            val category = fx?.category ?: ""
            if (i == 0) prevCategory = category

            if (category != prevCategory) {
                if (!headerInserted) {
                    headerInserted = true
                    // The first category's header is inserted at 0 after the fact, which shifts
                    // the rows already added; later positions use size - 1 and so include it.
                    // Categories A, A, B give [A header, a0, a1, B header, b0] with headers (0, A)
                    // and (3, B).
                    bindItems.add(0, CategoryHeader(prevCategory))
                    headers.add(Pair(0, prevCategory))
                }

                bindItems += CategoryHeader(category)
                headers.add(Pair(bindItems.size - 1, category))
                prevCategory = category
            }

            if (fx is FxAmp) {
                // i is the preset's index within the category, not its row in the returned list.
                bindItems += PresetItems.AmpItem(i, bind, isOwned, hasDeviceItems)
            } else {
                bindItems += PresetItems.EffectItem(i, bind, isOwned, hasDeviceItems)
            }
        }
        return bindItems
    }

    /** Tạo custom view cho header sticky (nếu có). */
    fun createHeaderView(i: Int): View? {
        // Returns null for an index outside headers, or when the context is not an Activity.
        if (i !in headers.indices) return null
        val category = headers[i].second
        val activity = context as? Activity
        val view = activity?.layoutInflater?.inflate(R.layout.j, null, false)

        if (view != null) {
            val title = view.findViewById<TextView>(R.id.v3)
            title.text = category
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the title is 13 dp.
            title.setTextSize(1, 13f)
            return view
        }
        return null
    }

    // endregion
}
