/*
 * Shows a dialog that pages through preset categories in a pager with a matching tab strip, and
 * check-marks the tab of the category holding the current preset. View setup builds the adapter
 * from the injected device and chain state, adds one tab per page, then selects the current
 * category's tab. Tab taps move the pager. Each page change passes the tracking flag to that
 * page's fragment, selects the matching tab and logs the genre. A local broadcast receiver,
 * registered from attach to detach, re-marks the checked tab whenever a "PresetDidLoad" broadcast
 * arrives.
 */
package app.preset.ui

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
import com.google.android.material.tabs.TabLayout
import com.ixbevik.controls.NoSwipePager
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.getSlotsPerGroup
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.preset.LocalCategory
import com.ixbevik.spark.preset.PresetCategoryAdapter
import com.ixbevik.spark.preset.DevicePreset
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import com.ixbevik.spark.utilities.PagerFragmentTag
import app.dordazo.PathModel
import app.dordazo.DordaZoCollection
import app.ui2.BaseDialogFragment
import bindings.FragmentPresetBrowserBinding
import injection.FragmentInjector
import javax.inject.Inject
import logging.AppLogger

/**
 * Preset browser dialog.
 * Hosts a [com.ixbevik.controls.NoSwipePager] of category fragments plus a tab strip.
 */
class PresetBrowserFragment : BaseDialogFragment() {
    companion object

    @Inject
    lateinit var savedDeviceRepository: SavedDeviceRepository

    @Inject
    lateinit var multiSigPathModel: DordaZoCollection

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    /**
     * Readable from outside but set only inside this class; passed to each category fragment when
     * its page is selected.
     */
    var tracking = false
        private set
    /**
     * One instance for the fragment's life, so the receiver registered in onAttach is the same one
     * removed in onDetach.
     */
    private val presetLoadedReceiver = PresetLoadedReceiver()
    /**
     * Non-null only between onCreateView and onDestroyView; code that can run outside that window
     * checks it first.
     */
    private var binding: FragmentPresetBrowserBinding? = null
    /**
     * When true, the next page selection is not logged and the flag is cleared instead.
     */
    private var initialized = false

    private fun getMultiSigPathState(): PathModel? = multiSigPathModel.selectedChain

    /**
     * Offset added to a local category's position to get its page index; it is 1 while the pager
     * has no PresetCategoryAdapter.
     */
    private fun getCategoryCount(): Int =
        (binding?.categoryPager?.adapter as? PresetCategoryAdapter)?.localCategoryOffset ?: 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on attach, not on view creation, so broadcasts can arrive while no view
        // exists; refreshCategoryTabs then returns early.
        LocalBroadcastManager
            .getInstance(context)
            .registerReceiver(presetLoadedReceiver, IntentFilter("PresetDidLoad"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, so the injected fields can be used from onViewCreated on, but
        // not during onAttach.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = FragmentPresetBrowserBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onDetach() {
        // Unregistered before super.onDetach, while requireContext can still return the context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(presetLoadedReceiver)
        super.onDetach()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding, no listeners, adapter or tabs are set up.
        val binding = this.binding ?: return

        binding.closeButton.setOnClickListener { dismiss() }

        // The adapter gets the collection's selected chain and selected index at view creation
        // time.
        val adapter =
            PresetCategoryAdapter(
                requireActivity(),
                getMultiSigPathState(),
                deviceFinder,
                savedDeviceRepository,
                childFragmentManager,
                multiSigPathModel.selectedIndex,
            )

        binding.categoryPager.apply {
            this.adapter = adapter
            addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        try {
                            // Finds the page's fragment by the tag the pager assigned. If the page
                            // has no fragment yet, only the tab and logging steps run.
                            val fragment =
                                childFragmentManager.findFragmentByTag(PagerFragmentTag.of(binding.categoryPager, position))
                            // The cast throws if the page holds another fragment type; the catch
                            // below logs that instead of letting it escape the listener.
                            if (fragment != null) (fragment as CategoryFragment).setTracking(tracking)
                            // Keeps the tab strip in step when the page changes through the pager
                            // itself.
                            binding.categoryTabs.getTabAt(position)?.select()
                            // During setup, initialized is true only when the jump to the current
                            // category changes the page. That page change is not logged and clears
                            // the flag, so later page changes are logged.
                            if (!initialized) {
                                // Not first load
                                Analytics.logEvent(
                                    EventCategory.name(EventCategory.Effect),
                                    "BrowseGenre",
                                    Bundle().apply {
                                        putString("Genre", adapter.getGenre(position).toString())
                                    },
                                )
                            } else {
                                initialized = false
                            }
                        } catch (e: Exception) {
                            AppLogger.logException(e)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                },
            )
        }

        // Add a tab per category page
        for (index in 0 until adapter.count) {
            // Tabs are added in page order, so each tab's position equals its page index.
            // TabSelectionListener relies on this match.
            binding.categoryTabs.newTab().apply {
                customView = adapter.getTabView(index)
            }.also { binding.categoryTabs.addTab(it) }
        }

        // Set current category
        val categoryIndex = findCurrentCategoryIndex(binding.categoryPager)
        // The check mark is set before the selection listener is attached.
        updateTabChecks(binding.categoryTabs, categoryIndex)
        binding.categoryTabs.addOnTabSelectedListener(
            TabSelectionListener(binding, binding.categoryPager),
        )

        // If the current category is already the pager's page, selecting its tab causes no page
        // change, so the flag stays false. Example: current item 0 and category index 3 give true,
        // and the coming page change skips logging.
        initialized = categoryIndex != binding.categoryPager.currentItem
        binding.categoryTabs.getTabAt(categoryIndex)?.select()
    }

    /**
     * Starts at 0. A device preset replaces it with getSlotsPerGroup for the connected device's
     * type (NONE if none) and the preset's slot. A local category whose key matches the current
     * preset's category overrides that, at its position plus the offset. With offset 2, position 1
     * maps to page 3.
     */
    private fun findCurrentCategoryIndex(pager: ViewPager): Int {
        var categoryIndex = 0
        val currentPreset = MainActivity.instance.currentPreset
        if (currentPreset is DevicePreset) {
            categoryIndex =
                getSlotsPerGroup(
                    deviceFinder.currentJamUpDevice?.sparkType ?: JamUpConst.SparkType.NONE,
                    currentPreset.slotIndex,
                )
        }

        (pager.adapter as? PresetCategoryAdapter)?.forEachCategory { ctg: LocalCategory, i: Int ->
            if (MainActivity.instance.currentPreset.category?.key == ctg.key) {
                categoryIndex = i + getCategoryCount()
            }
        }

        return categoryIndex
    }

    private fun refreshCategoryTabs() {
        val binding = this.binding ?: return
        val pager = binding.categoryPager
        val tabs = binding.categoryTabs
        // Recomputed on each call, because the current preset may have changed since setup.
        updateTabChecks(tabs, findCurrentCategoryIndex(pager))
    }

    /**
     * Clears every tab's check mark, then checks only the tab at categoryIndex. An index with no
     * tab leaves every tab unchecked.
     */
    private fun updateTabChecks(
        tabLayout: TabLayout,
        categoryIndex: Int,
    ) {
        for (index in 0 until tabLayout.tabCount) {
            tabLayout
                .getTabAt(index)
                ?.customView
                ?.findViewById<CheckedTextView>(R.id.v3)
                ?.apply { isChecked = false }
        }
        tabLayout
            .getTabAt(categoryIndex)
            ?.customView
            ?.findViewById<CheckedTextView>(R.id.v3)
            ?.apply { isChecked = true }
    }

    private inner class PresetLoadedReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?,
        ) {
            refreshCategoryTabs()
        }
    }

    /**
     * Replaces the base handling of a selected tab by setting the pager's page directly, using the
     * tab's position as the page index.
     */
    private class TabSelectionListener(
        private val binding: FragmentPresetBrowserBinding,
        pager: NoSwipePager,
    ) : TabLayout.ViewPagerOnTabSelectedListener(pager) {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            // Reselecting the current tab marks its view selected again and asks the pager's
            // current category fragment to refresh.
            tab?.customView?.let { if (!it.isSelected) it.isSelected = true }
            (binding.categoryPager.adapter as? PresetCategoryAdapter)?.currentFragment?.refresh()
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            binding.categoryPager.currentItem = tab.position
        }
    }
}
