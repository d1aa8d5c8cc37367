/*
 * A dialog that shows preset categories in a pager, with one custom tab per page, built from the
 * selected PresetChain. When the view is created, the tabs are added, the page holding the current
 * preset is found, and its tab is checked and selected. Selecting a tab moves the pager. Selecting
 * a page passes pendingRefresh to that page's fragment, syncs the tab strip and logs a
 * "BrowseGenre" analytics event. A local "PresetDidLoad" broadcast, registered from attach to
 * detach, repeats the current-category lookup so the check mark follows the loaded preset.
 */
package app.preset

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.model.PresetChain
import app.model.SignalPathList
import app.ui.binding.PagerLayoutBinding
import app.ui2.BaseDialogFragment
import com.google.android.material.tabs.TabLayout
import com.ixbevik.controls.NoSwipePager
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.getBankIndex
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.preset.DevicePreset
import com.ixbevik.spark.preset.PresetPagerAdapter
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.getFragmentTag
import injection.FragmentInjector
import javax.inject.Inject
import logging.Logger

class GenreBrowserDialog : BaseDialogFragment() {

    companion object {}

    private var binding: PagerLayoutBinding? = null
    /**
     * This value is handed to each page fragment when its page is selected, and only this class
     * can change it.
     */
    var pendingRefresh = false
        private set
    // Set while the initial tab is selected so that selection is not logged as browsing
    private var tabsReady = false

    @Inject lateinit var multiSigPathModel: SignalPathList
    @Inject lateinit var deviceFinder: JamUpDeviceFinder
    @Inject lateinit var savedDeviceRepository: SavedDeviceRepository

    private val presetLoadedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // refreshTabs returns early while there is no binding, so a broadcast that arrives
            // before the view exists never reaches the injected fields.
            refreshTabs()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LocalBroadcastManager.getInstance(context).registerReceiver(presetLoadedReceiver, IntentFilter("PresetDidLoad"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after onAttach has already registered the receiver; that is safe only
        // because of the binding check described above.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val b = PagerLayoutBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(presetLoadedReceiver)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return

        b.closeButton.setOnClickListener { dismiss() }

        val adapter = PresetPagerAdapter(
            requireActivity(),
            getMultiSigPathData(),
            deviceFinder,
            savedDeviceRepository,
            childFragmentManager,
            multiSigPathModel.selectedIndex,
        )
        b.pager.adapter = adapter

        b.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                try {
                    // The fragment is found by the pager's tag for that position. A fragment that
                    // is not a PresetFragmentCallback throws there, and the catch below logs it.
                    val fragment = childFragmentManager.findFragmentByTag(b.pager.getFragmentTag(position))
                    if (fragment != null) {
                        (fragment as PresetFragmentCallback).setPendingRefresh(pendingRefresh)
                    }
                    // Keeps the tab strip in step when the page changes without a tab tap.
                    b.tabLayout.getTabAt(position)?.select()
                    // The event is skipped once, and the flag is reset, only when tabsReady was
                    // armed for the initial selection; every later page change is logged.
                    if (!tabsReady) {
                        val category = EventCategory.categoryName(EventCategory.Effect)
                        val params = Bundle().apply {
                            putString("Genre", "${adapter.getPageTitle(position)}")
                        }
                        AnalyticsDispatcher.logEvent(category, "BrowseGenre", params)
                    } else {
                        tabsReady = false
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        })

        val count = adapter.count
        for (i in 0 until count) {
            val tab = b.tabLayout.newTab()
            tab.customView = adapter.createTabView(i)
            b.tabLayout.addTab(tab)
        }

        // The check mark is placed before the tab listener is attached, so the initial selection
        // below just moves the pager.
        val selectedIndex = findCurrentCategoryIndex(b.pager)
        updateTabChecks(b.tabLayout, selectedIndex)
        b.tabLayout.addOnTabSelectedListener(GenreTabListener(b, b.pager))
        // Armed just before selecting the initial tab, only when that selection changes the page,
        // so the page change it causes is not logged as browsing.
        tabsReady = b.pager.currentItem != selectedIndex
        b.tabLayout.getTabAt(selectedIndex)?.select()
    }

    /**
     * The index starts at 0. For a device preset it becomes the bank index of the preset's slot
     * for the connected Spark type, or NONE when no device is connected. If any category matches
     * the current preset's parent uuid, that category's index plus the adapter offset wins, and a
     * later match overrides an earlier one. For example, a match at category 2 with a first preset
     * position of 1 gives tab 3.
     */
    private fun findCurrentCategoryIndex(pager: ViewPager): Int {
        var selectedIndex = 0
        val preset = MainActivity.instance.currentPreset
        if (preset is DevicePreset) {
            val device = deviceFinder.currentJamUpDevice
            val sparkType = device?.sparkType ?: JamUpConst.SparkType.NONE
            selectedIndex = sparkType.getBankIndex(preset.slotIndex)
        }

        val adapter = pager.adapter as? PresetPagerAdapter
        adapter?.forEachCategory { category, index ->
            if (MainActivity.instance.currentPreset.parent?.uuid == category.uuid) {
                selectedIndex = index + getAdapterOffset()
            }
        }

        return selectedIndex
    }

    private fun getAdapterOffset(): Int {
        // Falls back to 1 when the pager has no PresetPagerAdapter.
        return (binding?.pager?.adapter as? PresetPagerAdapter)?.getFirstPresetPosition() ?: 1
    }

    /**
     * Clears every tab's check first, so at most one stays checked. An out-of-range index leaves
     * none checked, because getTabAt returns null.
     */
    private fun updateTabChecks(tabLayout: TabLayout, selectedIndex: Int) {
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView?.findViewById<CheckedTextView>(
                R.id.x3
            )?.isChecked = false
        }
        val selectedTab = tabLayout.getTabAt(selectedIndex)
        selectedTab?.customView?.findViewById<CheckedTextView>(
            R.id.x3
        )?.isChecked = true
    }

    private fun getMultiSigPathData(): PresetChain {
        return multiSigPathModel.selected
    }

    /**
     * Moves only the check mark; the pager stays on whatever page the user is viewing.
     */
    private fun refreshTabs() {
        val b = binding ?: return
        val selectedIndex = findCurrentCategoryIndex(b.pager)
        updateTabChecks(b.tabLayout, selectedIndex)
    }

    class GenreTabListener(
        private val binding: PagerLayoutBinding,
        pager: NoSwipePager,
    ) : TabLayout.ViewPagerOnTabSelectedListener(pager) {

        override fun onTabSelected(tab: TabLayout.Tab) {
            binding.pager.setCurrentItem(tab.position)
        }

        /**
         * Reselecting a tab does not change the page. Instead it re-marks the tab view as selected
         * and asks the adapter's primary page to refresh.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
            tab?.customView?.let {
                if (!it.isSelected) it.isSelected = true
            }
            (binding.pager.adapter as? PresetPagerAdapter)?.primaryItem?.refresh()
        }
    }
}
