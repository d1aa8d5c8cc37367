/*
 * Shows cloud presets in a full-screen dialog, with one tab per genre page backed by a ViewPager
 * and CloudGenrePagerAdapter. Selecting a page clears that page and fetches its presets again
 * using the companion sortKey; choosing a sort in SortDialog updates sortKey and fetches again. A
 * local broadcast receiver is active from onAttach to onDetach and rebuilds the adapter and tabs
 * on the reload action. When a preset id is passed as an argument, the preset is fetched, parsed
 * with Gson and offered in a download dialog. An HTTP 401 failure signs the user out and opens
 * sign-in with a message.
 */
package com.ixbevik.spark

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
import broadcast.ReceiverActions
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.ixbevik.controls.GroupListAdapter
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.cloud.CloudGenrePagerAdapter
import com.ixbevik.spark.cloud.SearchDialogFragment
import com.ixbevik.spark.cloud.SparkCloudResponseHandler
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.onboarding.FollowingOnboardingFragment
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.PGEvreTia.Sorting
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import app.ui.binding.MainTabsBinding
import injection.FragmentInjector
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.model.SignalPathList
import app.device.SortDialog
import app.ui2.BaseDialogFragment
import app.ui2.DataSource2
import app.ui2.IndexedName
import app.ui2.TrimInfoDialog
import kotlin.Pair

/// The Tone Cloud dialog that displays cloud presets and lets the user download one.
class Cloud : BaseDialogFragment() {
    /// PGEvreTia communicates with the Tone Cloud service
    @Inject
    internal lateinit var cloud: PGEvreTia

    @Inject
    internal lateinit var appPreferenceStorage: UserProfileStore

    @Inject
    internal lateinit var multiSigPathModel: SignalPathList

    @Inject
    internal lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    internal lateinit var gson: Gson

    private lateinit var adapter: CloudGenrePagerAdapter

    private var binding: MainTabsBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs first because onCreate reads cloud, multiSigPathModel and deviceFinder,
        // which are lateinit and would throw if still unset.
        FragmentInjector.inject(this)
        super.onAttach(context)
        // The receiver stays registered for the whole attached span, including after
        // onDestroyView, so a reload can arrive while binding is null; setupTabsRebuild then skips
        // the tabs but the adapter field is still replaced.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                reloadReceiver, IntentFilter(ReceiverActions.reloadAction())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // multiSigPathModel.selectedIndex is read once here; only the reload receiver builds a new
        // adapter that picks up a changed index.
        adapter = CloudGenrePagerAdapter(
            requireContext(), childFragmentManager, cloud,
            multiSigPathModel.selectedIndex, deviceFinder
        )
        // sortKey lives in the companion, so a newly opened dialog starts with the sort chosen in
        // any earlier instance.
        adapter.setSearchKey(sortKey)

        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.c)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MainTabsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are released here; every later callback reads binding through a null check so it
        // does nothing once the view is gone.
        binding = null
    }

    override fun onDetach() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver)
        super.onDetach()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        binding?.apply {
            // Filter dialog with sorts and genres
            actionButton.setOnClickListener{ onFilterClick(this@Cloud, it)}

            // Back
            backButton.setOnClickListener{ onBackClick(this@Cloud, it)}

            // Search dialog
            menuButton.setOnClickListener{ onSearchClick(this@Cloud, it)}
        }
        val argument = arguments
        // containsKey is checked first, yet getString can still give null, so the id is tested
        // again before loading.
        if (argument != null && argument.containsKey(BUNDLE_KEY_PRESET_ID)) {
            val presetId = arguments?.getString(BUNDLE_KEY_PRESET_ID)
            if (presetId != null) {
                loadPreset(presetId)
            }
        }
        // The onboarding fragment appears on every opening until isOnboardingShown becomes true;
        // this class never sets that flag.
        if (!AppConfig.isInternalBuild && !appPreferenceStorage.isOnboardingShown) {
            FollowingOnboardingFragment().show(childFragmentManager, null)
        }
    }

    private fun setupTabs() {
        val binding = this.binding
        if (binding != null) {
            binding.pager.adapter = adapter
            binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
                override fun onPageScrollStateChanged(i: Int) {}
                override fun onPageSelected(i: Int) {
                    // Keeps the tab strip in step when the user swipes the pager instead of
                    // tapping a tab.
                    binding.tabLayout.getTabAt(i)?.select()
                    val genre = adapter.getPageTitle(i).toString()
                    // Presets are cleared before the fetch, and overwrite = true is passed, so
                    // results from the previous genre are not kept.
                    adapter.currentPage?.clearPresets()
                    var q: String? = genre
                    // When the title equals the R.string.P resource, null is passed as the query
                    // instead of the title text.
                    if (genre == requireContext().getString(R.string.P)) {
                        q = null
                    }
                    adapter.currentPage?.fetchPresets(q, sorting = sortKey, overwrite = true)

                    adapter.followFragment?.updateSort(sortKey)

                    if (multiSigPathModel.selectedIndex == 1 && genre != "Acoustic" && genre != "Bass") {
                    }

                    Analytics.logEvent(
                        EventCategory.nameOf(EventCategory.EvreTia),
                        "SelectGenre",
                        Bundle().apply { putString("Genre", genre) }
                    )
                }
            })

            // Tabs get their custom views from the adapter, one tab for each of the adapter's
            // pages in page order.
            val totalTabs = adapter.count

            for (i in 0 until totalTabs) {
                val tab = binding.tabLayout.newTab()
                tab.customView = adapter.createTabView(i)
                binding.tabLayout.addTab(tab)
            }
            // Every tab's CheckedTextView starts unchecked after the tabs are added.
            clearTabChecks(binding.tabLayout)
            // Tapping a tab moves the pager, and onPageSelected then runs the fetch. Tapping the
            // tab that is already selected does not fetch; it only forces the view into the
            // selected state and clears the current page.
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(binding.pager) {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    binding.pager.setCurrentItem(tab.position)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    val customView = tab?.customView
                    if (customView != null && !customView.isSelected) {
                        customView.isSelected = true
                    }
                    // The cast holds because both setupTabs and the reload receiver assign only
                    // CloudGenrePagerAdapter instances to the pager.
                    binding.pager.adapter?.let {
                        (it as CloudGenrePagerAdapter).currentPage?.clearPresets()
                    }
                }
            })
        }
    }


    /**
     * Handles only the reload action; other actions fall through the when without effect.
     */
    private val reloadReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action

            /// Rebuilds the adapter and the tabs on the reload action.
            when (action) {
                ReceiverActions.reloadAction() -> {
                        adapter.currentPage?.clearPresets()
                        // The old page is cleared before the adapter is swapped, because after the
                        // swap the old page can no longer be reached through the adapter field.
                        adapter = CloudGenrePagerAdapter(requireContext(), childFragmentManager, cloud, multiSigPathModel.selectedIndex, deviceFinder)
                        binding?.pager?.adapter = adapter
                        setupTabsRebuild()
                }
            }
        }
    }

    /**
     * The page change listener added in setupTabs stays on the pager and reads the adapter field,
     * so after a rebuild it works against the new adapter. Only the tabs and the tab listener are
     * recreated here.
     */
    private fun setupTabsRebuild() {
        val binding = this.binding
        if (binding != null) {
            binding.tabLayout.removeAllTabs()

            val totalTabs = adapter.count

            for (i in 0 until totalTabs) {
                val tab = binding.tabLayout.newTab()
                val v = adapter.createTabView(i)
                tab.customView = v
                binding.tabLayout.addTab(tab)
            }
            clearTabChecks(binding.tabLayout)
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(binding.pager) {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    binding.pager.setCurrentItem(tab.position)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    val customView = tab?.customView
                    if (customView != null && !customView.isSelected) {
                        customView.isSelected = true
                    }
                    binding.pager.adapter?.let {
                        (it as CloudGenrePagerAdapter).currentPage?.clearPresets()
                    }
                }
            })
        }
    }

    /// Shows sort UI on the screen. Bind sortingGroups to it.
    private fun onFilterClick(cloud: Cloud, view: View) {
        // The initial index comes from the position of sortKey's Sorting in the dialog's sortings
        // array: POPULARITY gives 0, ALPHABET 1, TIME 2. A Sorting absent from that array gives -1
        // from indexOf.
        val dialog = SortDialog().apply {
            groupDataSource = sortingGroups
            sortListener = this@Cloud.sortListener
            sortLabel = sortKey
            val currentSortName = sortLabel
            val sortIndex = if (currentSortName != null) {
                val sorting = Sorting.fromValue(currentSortName)
                sortingGroups.sortings.indexOf(sorting)
            } else {
                0
            }
            initialSort = sortIndex
        }
        dialog.show(cloud.childFragmentManager, "CloudFilter")
    }

    /// Dismiss the entire dialog
    private fun onBackClick(cloud: Cloud, view: View) {
        // Closes the whole Cloud dialog together with any child dialogs it is showing.
        cloud.dismiss()
    }

    /// Display Search screen
    private fun onSearchClick(cloud: Cloud, view: View) {
        val searchDialogFragment = SearchDialogFragment()
        searchDialogFragment.show(cloud.childFragmentManager, "Search")
    }

    /**
     * Both listener callbacks are empty, so applying or downloading the preset leaves this dialog
     * unchanged.
     */
    private fun showDownloadDialog(cloudPreset: CloudPreset) {
        DownloadPresetDialogFragment.newInstance(cloudPreset, object : DownloadPresetDialogFragment.DownloadPresetListener {
            override fun onPresetApplied() {}

            override fun onPresetDownloaded() {}
        }, true).show(childFragmentManager, DownloadPresetDialogFragment::class.java.simpleName)
    }

    //region Shortcuts
    private fun loadPreset(presetId: String) {
        // The progress dialog stays up until the request ends; dismiss is called on success or
        // failure.
        val f = TrimInfoDialog.createWithMessage(R.string.K3)
        val ds = childFragmentManager
        val tag = "DOWNLOAD"
        f.show(ds, tag)

        // On success the JSON body is turned into a CloudPreset with Gson and the download dialog
        // is shown before the progress dialog is dismissed.
        cloud.getPreset(object : SparkCloudResponseHandler() {
            override fun onSuccess(result: JSONObject) {

                val cloudPreset = gson.fromJson(result.toString(), CloudPreset::class.java)

                showDownloadDialog(cloudPreset)

                f.dismiss()
            }

            override fun onFailure(statusCode: Int, data: Any?) {
                // The base handler runs first; handleError then reacts only to 401, and the
                // progress dialog is dismissed for every status code.
                super.onFailure(statusCode, data)
                handleError(statusCode)
                f.dismiss()
            }
        }, presetId)
    }
    //endregion


    //region Sorting
    /// Sort groups and options shown in SortDialog.
    private val sortingGroups = object: DataSource2<GroupListAdapter, Int> {
    /// Group / item count for SortDialog
        override fun groupCount(groupList: GroupListAdapter): Int { return 1 }
        override fun itemCount(groupList: GroupListAdapter, i: Int): Int {
            // Only group 0 has rows, three of them, matching the size of the sortings array.
            return if (i == 0) sortings.size else 0
        }

        /// Display values for SortDialog
        override fun itemAt(groupList: GroupListAdapter, atIndex: Pair<Int, Int>): IndexedName {
            val group = atIndex.first
            val item = atIndex.second
            // An item index of -1 denotes the group header row; its label is taken from the
            // R.array.f string array at the group's index and shown in upper case.
            return if (item == -1) {
                val displayGroupName = groupLabels[group].uppercase()
                IndexedName(atIndex, displayGroupName)
            } else if (group == 0) {
                val sort = sortings[item]
                val displaySortingName = sort.displayName(MainActivity.context)
                IndexedName(atIndex, displaySortingName)
            } else {
                IndexedName(atIndex, "!!Invalid Item!!")
            }
        }

        // Loaded lazily, so the string array is read only when the first header row is requested.
        val groupLabels by lazy { MainActivity.context.resources.getStringArray(R.array.f) }
        val sortings = arrayOf(Sorting.POPULARITY, Sorting.ALPHABET, Sorting.TIME)
    }
    /// A callback when user tapped on selected sort from SortDialog
    private val sortListener = object : SortDialog.ResultListener {
        override fun onResult(groupName: String?, detailName: String?, atIndex: Int) {
            // An atIndex outside Sorting.entries throws inside runCatching, so nothing reloads and
            // no event is logged.
            runCatching {
                if (groupName != null) {
                    // The index is looked up in Sorting.entries, not in the sortings array shown in
                    // the dialog.
                    Sorting.entries[atIndex].value
                } else {
                    null
                }
            }.onSuccess { newSortKey ->
                if (newSortKey != null) {
                    // sortKey changes only when a value was found, but the clear, fetch and
                    // updateSort calls below run even when newSortKey is null.
                    sortKey = newSortKey
                }

                adapter.currentPage?.clearPresets()
                // Only the sorting is passed, so the page's query and overwrite arguments are left
                // to the defaults of fetchPresets.
                adapter.currentPage?.fetchPresets(sorting = newSortKey)

                adapter.followFragment?.updateSort(newSortKey)

                // A null sort is logged as "Unknown".
                Analytics.logEvent(
                    EventCategory.nameOf(EventCategory.EvreTia),
                    "Sort",
                    Bundle().apply { putString("To", newSortKey ?: "Unknown") }
                )
            }
        }
    }
    //endregion


    private fun handleError(statusCode: Int) {
        // Only 401 is handled here; other failure codes get nothing beyond the base handler's
        // onFailure.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The access token expired
            cloud.signOut()
            Analytics.logEvent(
                EventCategory.nameOf(EventCategory.Profile),
                "Logout",
                Bundle().apply { putString("From", "Token expired") }
            )
            // MainScope runs on the main dispatcher, so sign-in is shown on the UI thread whatever
            // thread the failure arrived on; if the fragment is detached, context is null and the
            // fixed text is used.
            MainScope().launch {
                val displayMessage =
                    context?.getString(R.string.R) ?:
                    "The access token expired, please login again"
                showMessage(displayMessage)
            }
        }
    }

    /**
     * The message is handed to cloud.showSignIn together with this fragment.
     */
    private fun showMessage(withMessage: String) {
        // Direct the user to Sign in dialog with message
        cloud.showSignIn(this, withMessage)
    }

    // Tab Layout/Pager region
    private fun clearTabChecks(tabLayout: TabLayout) {
        // Clear all checks first
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            val customView = tab?.customView
            if (customView != null) {
                // findViewById returns null when a custom view has no R.id.x3 child, and the safe
                // call then skips that tab.
                val tabTextView = customView.findViewById<CheckedTextView>(R.id.x3)
                tabTextView?.isChecked = false
            }
        }
    }

    /**
     * Builds dialogs with arguments and holds the sort key that all instances share.
     */
    companion object CloudFactory {
        /// Argument key of a preset to download when the dialog opens
        private const val BUNDLE_KEY_PRESET_ID = "bundle_key_preset_id"
        /**
         * The id stored here is read in onViewCreated, which starts loading the preset as soon as
         * the view exists.
         */
        fun newInstance(presetId: String): Cloud {
            return Cloud().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY_PRESET_ID, presetId)
                }
            }
        }

        /// Currently selected sort key, shared by all instances.
        var sortKey: String = PGEvreTia.Sorting.POPULARITY.value
    }
}
