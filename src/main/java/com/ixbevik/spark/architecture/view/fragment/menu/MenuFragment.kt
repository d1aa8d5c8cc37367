/*
 * Builds and maintains the app's main menu as one RecyclerView list, and routes each tap to the
 * matching screen, dialog, web page or sign-in prompt. The full item list is built once in
 * onViewCreated and handed to a MultiTypeAdapter. After that, observers replace single items: the
 * device cards at a fixed index, the profile row at a fixed index, and the notification row found
 * by search. Row taps are told apart by each row's icon resource. Results delivered to this
 * fragment refresh the profile row, may open a follow-up dialog, and are then forwarded to
 * MainActivity.instance.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsEvents
import base.BaseFragment
import app.ui.binding.RecyclerPanelBindingBase
import app.di.ViewModelFactory
import app.ui.DividerItemType
import app.helpers.launchEditor
import app.helpers.showShareMenu
import result.FragmentResultListener
import logging.Logger
import app.menu.AppVersionBinder
import app.menu.AppVersionInfo
import app.menu.MenuDeviceList
import app.menu.MenuDeviceTabsBinder
import app.menu.MenuItemBinder
import app.menu.SparkListItem
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.repository.ProfileRepository
import com.ixbevik.spark.BpmFragment
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlConnectStatus
import com.ixbevik.spark.architecture.model.data.isGreaterOrEqualTo
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.model.source.BillingSource
import com.ixbevik.spark.architecture.view.fragment.tuner.TunerFragment
import com.ixbevik.spark.architecture.view.widget.DividerItem
import com.ixbevik.spark.architecture.viewmodel.menu.MenuViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.menu.PgNewsViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.ble.HardwareConnectionDialog
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.config.SparkAppConfig
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.profile.EditProfileDialogFragment
import com.ixbevik.spark.profile.EditProfileFragment
import com.ixbevik.spark.profile.SelfProfileFragment
import com.ixbevik.spark.settings.AboutUs
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.AppleMusicManager
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.utilities.addFragment
import com.ixbevik.spark.utilities.openUrl
import javax.inject.Inject

/**
 * Implements FragmentResultListener so that the AddDeviceFragment instances opened here, which
 * receive this fragment as resultListener, can report back through onFragmentResult.
 */
class MenuFragment : BaseFragment(), FragmentResultListener {

    /**
     * Holds the dialog opened last through this field. Each place that assigns it dismisses the
     * previous one first, so at most one tracked dialog stays open. The tuner firmware dialog uses
     * its own local variable and is not tracked here.
     */
    private var currentDialog: ActionDialogFragment? = null

    /**
     * Assigned in onCreateView. Any read before that throws, which is why every click and observer
     * path runs only after the view exists.
     */
    private lateinit var menuBinding: RecyclerPanelBindingBase

    @Inject lateinit var cloud: PGEvreTia

    @Inject lateinit var deviceFinder: JamUpDeviceFinder

    @Inject @JvmField var settingsStore: BillingSource? = null

    @Inject @JvmField var userSession: ProfileRepository? = null

    /**
     * Position of the profile row in the list built by onViewCreated, where the device cards sit
     * at 0 and the profile at 1. updateProfileItem and refreshProfileItem overwrite this slot by
     * position, so adding a row ahead of it would make them overwrite the wrong item.
     */
    private val profileItemIndex = 1
    /**
     * Slot of the MenuDeviceList that the selectedDevice observer replaces. It matches the first
     * element added in onViewCreated.
     */
    private var deviceListIndex = 0
    /**
     * Equals the value indexOfFirst returns when no element matches, as checked in
     * updateNewsBadge.
     */
    private val notFoundIndex = -1

    companion object {
        fun newInstance() : MenuFragment {
            return MenuFragment()
        }
    }

    /**
     * Created lazily on first access in onCreateView, once layoutInflater is available. Each
     * binder renders one kind of item: device cards, menu rows, dividers and the version footer.
     * The first two forward taps through the function references below.
     */
    private val menuAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            MenuDeviceTabsBinder(::handleDeviceInfoClick, ::handleConnectStatus), // spark device
            MenuItemBinder(::handleMenuType), // mePage and menu items
            DividerItemType(),                // divider
            AppVersionBinder()               // app version
        )
    }

    /**
     * Thin wrappers so the binders receive plain function references that point into this
     * fragment's handlers.
     */
    private fun handleDeviceInfoClick(sparkListItem: SparkListItem) = openDeviceDetail(sparkListItem)
    private fun handleConnectStatus(status: SparkControlConnectStatus) = handleSparkControlStatus(status)
    private fun handleMenuType(menuItem: MenuItem2) = handleMenuItemClick(menuItem)

    /**
     * Field-injected. It must be set before any of the lazy ViewModel properties below is first
     * read, because each one passes it to ViewModelProvider.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the activity, so the news state is shared with other fragments of the same
     * activity. The first read needs an attached fragment, since requireActivity throws otherwise.
     */
    private val pgNewsViewModel: PgNewsViewModelImpl by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(PgNewsViewModelImpl::class.java)
    }

    private val editProfileViewModel: EditProfileViewModelImpl by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(EditProfileViewModelImpl::class.java)
    }

    private val footSwitchViewModel: FootSwitchConnectionViewModelImpl by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(FootSwitchConnectionViewModelImpl::class.java)
    }

    /**
     * Unlike the three ViewModels above, this one is scoped to the fragment itself, so its device
     * state lives and dies with this menu.
     */
    private val menuViewModel: MenuViewModelImpl by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(MenuViewModelImpl::class.java)
    }

    /**
     * Only inflates the layout and attaches the adapter; the adapter has no items until
     * onViewCreated fills it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        menuBinding = DataBindingUtil.inflate(
            layoutInflater, R.layout.n_menu,
            container, false)
        menuBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = menuAdapter
        }
        return menuBinding.root
    }

    /**
     * Detaching the adapter matters because the lazily created adapter lives as long as the
     * fragment, while the RecyclerView is gone after this call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        menuBinding.imageViewOne.setOnClickListener(null)
        menuBinding.imageViewOne.setOnClickListener(null)
        menuBinding.imageViewThree.setOnClickListener(null)
        menuBinding.recyclerView.adapter = null
    }

    /**
     * On the first start this runs after onViewCreated, so the item list already exists and the
     * profile slot can be replaced. Later resumes bring back device and sign-in state that may
     * have changed while the menu was hidden.
     */
    override fun onResume() {
        super.onResume()
        menuViewModel.refresh()
        refreshProfileItem()
    }

    /**
     * The full list is handed to the adapter before any observer is registered. Each observer
     * replaces items in place and does nothing while the adapter is still empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuViewModel.refresh()
        // Null when nobody is signed in. The profile row then falls back to the sign-in title and
        // an empty image string.
        val firebaseUser = CloudAuthManager.getInstance(requireContext()).currentUser
        // sparks connect
        val sparkDevices = buildDeviceItems()
        val deviceMenuItem = MenuDeviceList(sparkDevices)

        // profile
        val profileMenuItem = MenuItem2.ProfileMenuItem(
            imgResId = R.drawable.ic_menu_item_profile_login,
            title = firebaseUser?.displayName ?: getString(R.string.title_sing_in),
            img = firebaseUser?.photoUrl ?: "",
            isLogin = cloud.isLoggedIn
        )
        // saved song
        val savedSongMenuItem = MenuItem2.GeneralMenuItem(
            imgResId = R.drawable.ic_menu_item_saved_song,
            title = getString(R.string.title_saved_song),
        )
        // The order of additions fixes every position. In a non-internal build: 0 devices, 1
        // profile, 2 saved songs, 3 notifications, 4 shop, 5 divider, 6 Apple Music, 7 divider, 8
        // tuner, 9 metronome, 10 divider, 11 learning center, 12 help, 13 about, 14 divider, 15
        // version. In an internal build there is no shop or learning center, so the rows run from
        // 3 notifications to 13 version.
        val loginMenuItems = mutableListOf<DiffItem<*>>(
            deviceMenuItem, profileMenuItem, savedSongMenuItem
        )
        // Only non-internal builds show the shop row and a red dot on notifications. The dot is
        // seeded from the news state's current value, and false is used when that is unset.
        if (!AppConfig.isInternalBuild) {
            // notification
            loginMenuItems.add(
                MenuItem2.GeneralMenuItem(
                    imgResId = R.drawable.ic_menu_item_notification,
                    title = getString(R.string.title_notifications),
                    showRedDot = pgNewsViewModel.loadingState.value ?: false
                )
            )
            // shop
            loginMenuItems.add(
                MenuItem2.GeneralMenuItem(
                    imgResId = R.drawable.ic_menu_item_shop,
                    title = getString(R.string.title_shop)
                )
            )
        } else {
            // notification
            loginMenuItems.add(
                MenuItem2.GeneralMenuItem(
                    imgResId = R.drawable.ic_menu_item_notification,
                    title = getString(R.string.title_notifications),
                )
            )
        }
        // One shared DividerItem object fills every divider slot in the list.
        val divider = DividerItem
        // apple music
        val appleMusicMenuItem = MenuItem2.GeneralMenuItem(
            imgResId = R.drawable.ic_menu_item_apple_music,
            title = getString(R.string.title_apple_music),
        )
        loginMenuItems.addAll(
            listOf(divider, appleMusicMenuItem))
        // tuner
        val tunerMenuItem = MenuItem2.GeneralMenuItem(
            imgResId = R.drawable.ic_menu_item_tuner,
            title = getString(R.string.label_tuner)
        )
        // metronome
        val metronomeMenuItem = MenuItem2.GeneralMenuItem(
            imgResId = R.drawable.ic_menu_item_metronome,
            title = getString(R.string.title_metronome)
        )
        loginMenuItems.addAll(
            listOf(divider, tunerMenuItem, metronomeMenuItem, divider)
        )

        // The learning-center row exists only in non-internal builds, so its click branch below is
        // reachable only there.
        if (!AppConfig.isInternalBuild) {
            // learning center
            loginMenuItems.add(
                MenuItem2.GeneralMenuItem(
                    imgResId = R.drawable.ic_menu_item_video_learning,
                    title = getString(R.string.title_learning_center),
                )
            )
            // help center
            val helpCenterMenuItem = MenuItem2.GeneralMenuItem(
                imgResId = R.drawable.ic_menu_item_helper_center,
                title = getString(R.string.title_help_center),
            )
            // About Us
            val aboutUsMenuItem = MenuItem2.GeneralMenuItem(
                imgResId = R.drawable.ic_menu_item_info,
                title = getString(R.string.title_about_us)
            )
            // Help comes before About in both branches, whatever the order of the declarations
            // above.
            loginMenuItems.addAll(
                listOf(
                    helpCenterMenuItem,
                    aboutUsMenuItem,
                    DividerItem,
                    AppVersionInfo(
                        getString(R.string.version_string, "4.6.1.8297") // App version
                    )
                )
            )
        } else {
            // About Us
            val aboutUsMenuItem = MenuItem2.GeneralMenuItem(
                imgResId = R.drawable.ic_menu_item_info,
                title = getString(R.string.title_about_us)
            )
            // help center
            val helpCenterMenuItem = MenuItem2.GeneralMenuItem(
                imgResId = R.drawable.ic_menu_item_helper_center,
                title = getString(R.string.title_help_center),
            )
            loginMenuItems.addAll(listOf(
                helpCenterMenuItem,
                aboutUsMenuItem,
                DividerItem,
                AppVersionInfo(getString(R.string.version_string, "4.6.1.8297")) // App version
            ))
        }

        // generate menu items
        menuAdapter.updateItems(loginMenuItems as List<DiffItem<*>>)

        // listen the click event
        menuBinding.imageViewOne.setOnClickListener {
            onAddButtonClick(it)
        }
        menuBinding.imageViewThree.setOnClickListener {
            onSettingButtonClick(it)
        }

        // Only the device slot is rebuilt. buildDeviceItems reads selectedDevice.value again
        // instead of using deviceList, which yields the same data plus the add card. A null
        // emission is ignored.
        menuViewModel.selectedDevice.observe(viewLifecycleOwner) { deviceList ->
            deviceList?.let {
                PGLogger.getLogger().withTag("MenuFragment").logDebug("deviceList: $deviceList")
                // Works on a copy and submits it through updateItems, so the adapter's own list is
                // never changed in place.
                val updated = menuAdapter.items.toMutableList()
                if (updated.isNotEmpty()) {
                    updated[deviceListIndex] = MenuDeviceList(buildDeviceItems())
                    menuAdapter.updateItems(updated as List<DiffItem<*>>)
                }
            }
        }

        // Any non-null foot-switch connection update triggers a device refresh. That refresh may
        // in turn emit selectedDevice and rebuild the device cards through the observer above.
        footSwitchViewModel.bleRepository.observe(viewLifecycleOwner) { connection ->
            connection?.let {
                menuViewModel.refresh()
            }
        }

        // Registered only where the notification row was built with a red dot. A null emission
        // leaves the badge unchanged.
        if (!AppConfig.isInternalBuild) {
            pgNewsViewModel.loadingState.observe(viewLifecycleOwner) { hasUnReadNews: Boolean? ->
                hasUnReadNews?.let {
                    updateNewsBadge(it)
                }
            }
        }

        // Null profile values are also passed on; updateProfileItem then shows an empty title or
        // the sign-in title, depending on the login state.
        editProfileViewModel.loadState.observe(viewLifecycleOwner) { profileInfo ->
            updateProfileItem(profileInfo)
        }

        // Enlarges the tap target of the settings and add icons inside the root view.
        view.expandTouchArea(menuBinding.imageViewThree)
        view.expandTouchArea(menuBinding.imageViewOne)
    }

    /**
     * The activity is captured before the asynchronous token request. The callback may arrive
     * after the fragment has left its activity, which the isAdded check guards against. Signed-out
     * users are sent to sign-in with "Apple Music" as the source.
     */
    private fun openAppleMusic() {
        val activity = activity ?: return
        if (cloud.isLoggedIn) {
            AppleMusicManager.instance.requestDeveloperToken {
                if (!isAdded) return@requestDeveloperToken
                // An already linked account goes straight to the share menu. Otherwise a dialog
                // offers to link now, which calls launchEditor, or later.
                if (AppleMusicManager.instance.isLogin(activity)) {
                    activity.showShareMenu(this)
                } else {
                    currentDialog?.dismiss()
                    currentDialog = ActionDialogFragment.builder()
                        .setLayoutRes(R.layout.d_two_buttons_in_vertical)
                        .setTitleString(getString(R.string.link_apple_music))
                        .setDescriptionRes(R.string.link_apple_music_instruction)
                        .setActionTitle(R.string.link_now_button) {
                            activity.launchEditor()
                            currentDialog?.dismiss()
                        }
                        .setNegativeTitle(R.string.link_later_button)
                        .build()
                    currentDialog?.show(activity.supportFragmentManager, null)
                }
            }
        } else {
            cloud.showSignIn(this, source = "Apple Music")
        }
    }

    /**
     * Rows are identified by their icon resource, so two rows sharing an icon would trigger the
     * same action. An icon with no branch does nothing.
     */
    private fun handleMenuItemClick(menuItem: MenuItem2) {
        when (menuItem.imgResId) {
            // Needs a signed-in user. Non-internal builds show the profile as a dialog on the
            // child fragment manager; internal builds push it into the list container instead.
            R.drawable.ic_menu_item_profile_login -> {
                if (!cloud.isLoggedIn) {
                    cloud.showSignIn(this, source = "Menu")
                    return
                }
                if (!AppConfig.isInternalBuild) {
                    SelfProfileFragment.newInstance().show(childFragmentManager, null)
                } else {
                    activity?.let {
                        it.addFragment(
                            MenuListFragment.listViewId,
                            this,
                            SelfProfileFragment.newInstance()
                        )
                    }
                }
            }
            // Also gated on sign-in; a signed-out tap only opens sign-in and returns.
            R.drawable.ic_menu_item_saved_song -> {
                if (!cloud.isLoggedIn) {
                    cloud.showSignIn(this, source = "Menu")
                    return
                }
                activity?.let {
                    it.addFragment(
                        MenuListFragment.listViewId,
                        this,
                        SavedSongsFragment.newInstance()
                    )
                }
            }
            // Non-internal builds open the in-app news dialog. Internal builds log a "Discover"
            // event and open the What's New web page.
            R.drawable.ic_menu_item_notification -> {
                if (!AppConfig.isInternalBuild) {
                    PgNewsFragment().show(childFragmentManager, null)
                } else {
                    Bundle().apply {
                        putString("To", "WhatsNew")
                    }.also {
                        AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.Menu), "Discover", it)
                    }
                    activity?.openUrl(PGWebConfig.WhatsNew.value())
                }
            }
            // The shop row is added only in non-internal builds, so this branch is reached only
            // there.
            R.drawable.ic_menu_item_shop -> {
                activity?.let {
                    it.addFragment(
                        MenuListFragment.listViewId,
                        this,
                        ShopPageFragment.newInstance()
                    )
                }
            }
            R.drawable.ic_menu_item_apple_music -> openAppleMusic()
            R.drawable.ic_menu_item_tuner -> openTuner()
            // The analytics event is logged before the metronome screen is pushed, so it is
            // recorded even when activity is null.
            R.drawable.ic_menu_item_metronome -> {
                Bundle().apply {
                    putString("From", "Menu")
                }.also {
                    AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.Metronome), "", it)
                }
                activity?.let {
                    it.addFragment(
                        MenuListFragment.listViewId,
                        this,
                        BpmFragment()
                    )
                }
            }
            R.drawable.ic_menu_item_video_learning -> {
                activity?.openUrl(SparkAppConfig.VideoLearningUrl.value())
            }
            R.drawable.ic_menu_item_helper_center -> {
                val helpCenterUrl = PGWebConfig.helpCenter().value()
                Bundle().apply {
                    putString("To", "HelpCenter")
                }.also {
                    AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.Menu), "Discover", it)
                }
                activity?.openUrl(helpCenterUrl)
            }
            // This branch is the reverse of notifications: internal builds open the About web
            // page, while other builds push the AboutUs fragment.
            R.drawable.ic_menu_item_info -> {
                Bundle().apply {
                    putString("To", "About us")
                }.also {
                    AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.Menu), "Discover", it)
                }
                if (AppConfig.isInternalBuild) {
                    activity?.openUrl(PGWebConfig.About.value())
                } else {
                    activity?.apply {
                        addFragment(MenuListFragment.listViewId, this@MenuFragment, AboutUs())
                    }
                }
            }
        }
    }

    /**
     * The add card opens AddDeviceFragment for all device types. Any other card is turned into
     * detail data by the ViewModel, and a null result means no detail screen opens.
     */
    private fun openDeviceDetail(sparkListItem: SparkListItem) {
        if (sparkListItem is SparkListItem.AddSparkItem) {
            Bundle().apply {
                putString("Add", "Hardware Card")
            }.also {
                AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.Menu), "HardwareCard", it)
            }
            activity?.let { activity ->
                val fragmentManager = activity.supportFragmentManager
                fragmentManager?.let {
                    // disconnect
                    AddDeviceFragment.show(
                        fragmentManager = it,
                        resultListener = this,
                        showAllDeviceItem = false,
                        onlySparkControl = false
                    )
                }
            }
        } else {
            val deviceDetailData = menuViewModel.toDeviceDetail(sparkListItem)
            if (deviceDetailData != null) {
                val myDashboardDetailFragment = DeviceDetailFragment.create(deviceDetailData)
                activity?.addFragment(MenuListFragment.listViewId, this, myDashboardDetailFragment)
            }
        }
    }

    /**
     * Only three statuses have an action; every other status is ignored.
     */
    private fun handleSparkControlStatus(sparkControlConnectStatus: SparkControlConnectStatus) {
        activity?.let { activity ->
            when (sparkControlConnectStatus) {
                SparkControlConnectStatus.AMP_CONTROL_CONNECTED,
                -> {
                    activity.addFragment(MenuListFragment.listViewId, this, SparkControlDetailBaseFragment())
                }
                SparkControlConnectStatus.AMP_CONTROL_DISCONNECTED -> {
                    currentDialog?.dismiss()
                    currentDialog = ActionDialogFragment.builder()
                        .setLayoutRes(R.layout.d_two_buttons_in_vertical)
                        .setTitleRes(R.string.dialog_disconnect_title)
                        .setDescriptionRes(R.string.dialog_disconnect_message)
                        .setActionTitle(R.string.ok_capital) {
                            currentDialog?.dismiss()
                        }
                        .build()
                    currentDialog?.show(activity.supportFragmentManager, null)
                }
                // The amp is connected but the control is not, so the add-device flow opens
                // limited to Spark Control.
                SparkControlConnectStatus.AMP_CONNECTED_CONTROL_DISCONNECTED -> {
                    AddDeviceFragment.show(
                        fragmentManager = activity.supportFragmentManager,
                        resultListener = this,
                        showAllDeviceItem = false,
                        onlySparkControl = true
                    )
                }
                else -> {
                    // NOP
                }
            }
        }
    }

    /**
     * When connected, the tuner opens only if the device reports firmware at or above
     * JamUpDevice.minTunerFwVersion(); otherwise a firmware update dialog appears. If there is no
     * current device or no fwVersion, the tap does nothing. When not connected, a prompt offers to
     * scan for a device.
     */
    private fun openTuner() {
        activity?.let { mainActivity ->
            mainActivity.supportFragmentManager?.let { fragmentManager ->
                if (deviceFinder.isConnected) {
                    deviceFinder.getCurrentJamUpDevice()?.fwVersion?.let {
                        if (Version(it).isGreaterOrEqualTo(JamUpDevice.minTunerFwVersion())) {
                            TunerFragment.show(fragmentManager, TunerFragment.Companion.EventFrom.TUNER_BUTTON)
                        } else {
                            // Declared first as null so the button lambdas can refer to the dialog
                            // they dismiss. dismissAllowingStateLoss also works if the state has
                            // already been saved.
                            var dialog: ActionDialogFragment? = null
                            dialog = ActionDialogFragment.builder()
                                .setLayoutRes(R.layout.d_two_buttons)
                                .setIconRes(R.drawable.ic_tuner_firmware_update)
                                .setTitleRes(R.string.firmware_update_title)
                                .setDescriptionRes(R.string.tuner_firmware_necessity)
                                .setActionTitle(R.string.learn_more) {
                                    activity?.let {
                                        it.openUrl(PGWebConfig.FirmwareUpgrade.value())
                                    }
                                    dialog?.dismissAllowingStateLoss()
                                }
                                .setOtherActionTitle(R.string.cancel) {
                                    dialog?.dismissAllowingStateLoss()
                                }.build()
                            dialog.show(childFragmentManager, null)
                        }
                    }
                } else {
                    currentDialog?.dismiss()
                    currentDialog = ActionDialogFragment.builder()
                        .setLayoutRes(R.layout.d_two_buttons_in_vertical)
                        .setTitleRes(R.string.dialog_device_not_connected_title)
                        .setDescriptionRes(R.string.dialog_device_not_connected_message)
                        .setActionTitle(R.string.dialog_device_not_connected_action) {
                            // The lambda's view argument is passed through unchanged.
                            onScanDeviceClick(fragmentManager, it)
                        }.setNegativeTitle(R.string.dialog_device_not_connected_dismiss)
                        .build()
                    currentDialog?.show(fragmentManager, null)
                }
            }
        }
    }

    /**
     * Opens the hardware connection dialog hosted by MainActivity.instance, then closes the
     * not-connected prompt that led here.
     */
    private fun onScanDeviceClick(fragmentManager: FragmentManager, view: View) {
        HardwareConnectionDialog.show(
            fragmentManager = fragmentManager,
            host = MainActivity.instance,
            analyticsSource = "Menu Navigation"
        )
        currentDialog?.dismiss()
    }

    /**
     * Opens the same add-device flow as the add card. Only the analytics "Add" value differs:
     * "Navigation bar" instead of "Hardware Card".
     */
    private fun onAddButtonClick(view: View) {

        Bundle().apply {
            putString("Add", "Navigation bar")
        }.also {
            AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.Menu), "HardwareCard", it)
        }

        activity?.let { activity ->
            val fragmentManager = activity.supportFragmentManager
            fragmentManager?.let {
                AddDeviceFragment.show(
                    fragmentManager = it,
                    resultListener = this,
                    showAllDeviceItem = false,
                    onlySparkControl = false
                )
            }
        }
    }

    private fun onSettingButtonClick(view: View) {
        activity?.let { activity ->
            activity.addFragment(MenuListFragment.listViewId, this, PreferencesFragment.newInstance())
        }
    }

    /**
     * The title follows the login state, not the presence of a profile. Signed in with no display
     * name gives an empty title; signed out gives the sign-in string. The early return on an empty
     * list also skips the analytics send below.
     */
    private fun updateProfileItem(userProfileInfo: UserProfileInfo?) {
        val imgResId = R.drawable.ic_menu_item_profile_login
        val profileTitle = if (cloud.isLoggedIn) {
            userProfileInfo?.displayName ?: ""
        } else {
            getString(R.string.title_sing_in)
        }
        val profileIconUrl = userProfileInfo?.avatarImageUrl ?: ""
        val isLoggedIn = cloud.isLoggedIn
        val profileMenuItem = MenuItem2.ProfileMenuItem(imgResId, profileTitle, profileIconUrl, isLoggedIn)
        val currentItems = menuAdapter.items.toMutableList()
        if (currentItems.isEmpty()) return
        currentItems[profileItemIndex] = profileMenuItem
        menuAdapter.updateItems(currentItems as List<DiffItem<*>>)

        // Runs only for a non-null profile and forwards its fields to the analytics dispatcher.
        userProfileInfo?.let {
            Bundle().apply {
                putString("email_id", it.email)
                putString("personal_website_link", it.webUrl)
                putString("bio", it.description)
                putString("spark_first_name", it.firstName)
                putString("spark_last_name", it.lastName)
                putString("spark_display_name", it.displayName)
            }.also { params ->
                AnalyticsDispatcher.sendBundle(params, AnalyticTarget.Exponea)
            }
        }

    }

    /**
     * Fills the profile row right away from the signed-in user. Non-internal builds also request a
     * profile refresh, whose result reaches updateProfileItem through the loadState observer and
     * overwrites the same slot.
     */
    private fun refreshProfileItem() {

        val firebaseUser = CloudAuthManager.getInstance(requireContext()).currentUser
        val imgResId = R.drawable.ic_menu_item_profile_login
        val profileTitle = firebaseUser?.displayName ?: getString(R.string.title_sing_in)
        val profileIconUrl = firebaseUser?.photoUrl ?: ""
        val isLoggedIn = cloud.isLoggedIn
        val profileMenuItem = MenuItem2.ProfileMenuItem(imgResId, profileTitle, profileIconUrl, isLoggedIn)
        val currentItems = menuAdapter.items.toMutableList()
        if (currentItems.isNotEmpty()) {
            currentItems[profileItemIndex] = profileMenuItem
            menuAdapter.updateItems(currentItems as List<DiffItem<*>>)
        }
        if (!AppConfig.isInternalBuild) {
            editProfileViewModel.refreshProfile()
        }
    }

    /**
     * Finds the row by type and icon rather than a fixed index. If no notification row exists, it
     * returns without changes.
     */
    private fun updateNewsBadge(hasUnRead: Boolean) {
        val currentItems = menuAdapter.items.toMutableList()
        val index = currentItems.indexOfFirst {
            it is MenuItem2.GeneralMenuItem && it.imgResId == R.drawable.ic_menu_item_notification
        }
        if (index == notFoundIndex) return
        val notificationItem = currentItems[index] as? MenuItem2.GeneralMenuItem ?: return
        // Copies the item with only the red-dot flag changed, so the new item can be compared
        // against the old one it replaces.
        currentItems[index] = notificationItem.copy(showRedDot = hasUnRead)
        menuAdapter.updateItems(currentItems as List<DiffItem<*>>)
    }

    /**
     * Always returns the selected devices followed by one add card. For example, 2 selected
     * devices log Number "2" and return 3 items. No devices skip the log and return only the add
     * card. The log fires on every call, which includes each observer update.
     */
    private fun buildDeviceItems(): List<SparkListItem> {
        val devices = menuViewModel.selectedDevice.value?.toMutableList() ?: mutableListOf()
        if (devices.isNotEmpty()) {
            Bundle().apply {
                putString("Number", devices.size.toString())
            }.also {
                AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.Menu), "HardwareCard", it)
            }
        }
        devices.add(
            SparkListItem.AddSparkItem(
                "",
                getString(R.string.device_item_add)
            )
        )
        return devices
    }

    /**
     * Acts only in non-internal builds while the profile ViewModel reports a save in progress.
     * onSaveSuccess is called before the dialog opens, and both buttons log their choice before
     * closing it.
     */
    private fun showAccountSetupDialog() {
        // if profile is saving, show an account setup dialog
        if (!AppConfig.isInternalBuild && editProfileViewModel.isSaving) {
            editProfileViewModel.onSaveSuccess()
            currentDialog?.dismiss()
            currentDialog = ActionDialogFragment.builder()
                .setIconRes(R.drawable.ic_account_overview)
                .setLayoutRes(R.layout.d_two_buttons)
                .setTitleRes(R.string.dialog_set_up_account_title)
                .setDescriptionRes(R.string.dialog_set_up_account_message)
                .setActionTitle(R.string.set_up) {
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.accountSetupAction("SetUp"))
                    EditProfileFragment.newInstance().show(childFragmentManager, null)
                    currentDialog?.dismiss()
                }.setOtherActionTitle(R.string.later) {
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.accountSetupAction("Later"))
                    currentDialog?.dismiss()
                }.build()
            currentDialog?.show(childFragmentManager, null)
        }
    }

    /**
     * Runs when a host reports that this fragment has become visible, and repeats the resume
     * refresh plus the account setup check.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.d("[setUserVisibleHint] $isVisibleToUser")
        if (isVisibleToUser) {
            menuViewModel.refresh()
            refreshProfileItem()
            showAccountSetupDialog()
        }
    }

    /**
     * Request code 101 refreshes the profile row and may show the account setup dialog. Code 102
     * refreshes it and, in non-internal builds, opens the profile editor. Every code, handled or
     * not, is then forwarded to MainActivity.instance.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            101 -> {
                refreshProfileItem()
                showAccountSetupDialog()
            }
            102 -> {
                refreshProfileItem()
                if (!AppConfig.isInternalBuild) {
                    EditProfileDialogFragment.newInstance().show(childFragmentManager, null)
                }
            }
        }
        MainActivity.instance.onFragmentResult(requestCode, resultCode, data)
    }

}
