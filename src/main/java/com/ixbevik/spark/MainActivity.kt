package com.ixbevik.spark

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.provider.Settings
import android.net.Uri
import android.media.AudioManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.splash.Splash2Fragment
import com.ixbevik.spark.architecture.model.data.SparkDeepLinkData
import com.ixbevik.spark.architecture.model.data.SparkDeepLinkPathType
import com.ixbevik.spark.architecture.view.fragment.menu.PgNewsFragment
import com.ixbevik.spark.architecture.view.fragment.tuner.TunerFragment
import com.ixbevik.spark.architecture.viewmodel.OnboardingViewModelImpl
import com.ixbevik.spark.hwregistration.HwRegisterPage
import menu.viewmodel.MenuViewModel
import menu.viewmodel.OnboardingViewModel
import navigation.NavigationEvent
import app.di.ViewModelFactory
import app.model.PresetChain
import app.preset.PresetRepository
import app.model.SignalPathList
import app.ui.binding.MainLayoutBinding
import app.pririnor.EvreTiaService
import app.repository.BillingRepository
import app.repository.FootSwitchRepository
import app.repository.ProfileRepository
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.architecture.service.ConnectivityModel
import com.ixbevik.spark.hardware.usecases.SaveHwInfoUseCases
import com.ixbevik.spark.lanravel.backup.ToneBackupCoordinator
import com.ixbevik.spark.network.ListrakApiService
import com.ixbevik.spark.oauth.OAuthLauncher
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage
import session.UserSessionManager
import com.ixbevik.spark.ble.HardwareConnectionDialog
import com.ixbevik.spark.ble.A2DPStateReceiver
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.PresetSlotState
import com.ixbevik.spark.ble.SparkSysInfo
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppleMusicManager
import authorization.AuthorizationIntentBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.model.data.PageRedirection
import com.ixbevik.spark.architecture.view.fragment.menu.MenuListFragment
import com.ixbevik.spark.architecture.view.fragment.song.SongHostFragment
import com.ixbevik.spark.symeto.SymeToHomeFragment
import com.ixbevik.spark.videorecording.VideoRecordingActivity
import injection.Injector
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.service.OnClearFromRecentService
import host.SongDetailHost
import result.FragmentResultListener

/**
 * The main screen: the bottom navigation with its tabs (Tone, Song, AI, Video, Menu) over the content
 * frame, and the overlays of MainLayoutBinding. The rest of the app reaches it through [instance].
 */
class MainActivity : BaseActivity(), FragmentResultListener {

    lateinit var binding: MainLayoutBinding
        private set

    /** The dialog that currently stands over the screen; a new one replaces it. */
    var settingsPanel: DialogFragment? = null

    lateinit var deviceFinder: JamUpDeviceFinder

    /** The signal paths of the amp's preset slots; the selected one is played and edited. */
    lateinit var signalPathList: SignalPathList

    lateinit var presetManager: PresetManager2

    lateinit var evreTia: PGEvreTia

    lateinit var viewModelFactory: ViewModelFactory

    // Handed in by MainActivityInjector.
    lateinit var userProfileStore: UserProfileStore
    lateinit var evreTiaService: EvreTiaService
    lateinit var billingRepository: BillingRepository
    lateinit var connectivityModel: ConnectivityModel
    lateinit var userSessionManager: UserSessionManager
    lateinit var footSwitchRepository: FootSwitchRepository
    lateinit var analogPortSource: AnalogPortSource
    lateinit var listrakApiService: ListrakApiService
    lateinit var oauthLauncher: OAuthLauncher
    lateinit var saveHwInfoUseCases: SaveHwInfoUseCases
    lateinit var savedDeviceRepository: SavedDeviceRepository
    lateinit var smartJamPreferenceStorage: SmartJamPreferenceStorage
    lateinit var sparkControlLedHelper: SparkControlLedHelper
    lateinit var toneBackupCoordinator: ToneBackupCoordinator
    lateinit var controlSource: ControlSource
    lateinit var profileRepository: ProfileRepository

    /** The effect modules the app offers, by chain. */
    val moduleManager: PresetRepository
        get() = PresetRepository.getInstance(this, billingRepository, savedDeviceRepository)

    /** The last state of the phone's Bluetooth audio connection to the amp. */
    var a2dpState: Int = 0

    val multiSigPathModel: SignalPathList
        get() = signalPathList

    /** The effect chain of the selected signal path. */
    val presetStore: PresetChain
        get() = signalPathList.selected

    /** False while the editor switches an effect, so that nothing is sent to the amp meanwhile. */
    var isReady: Boolean = true

    /** The preset being played. */
    val currentPreset: JamUpPreset
        get() = presetStore.preset

    override fun onCreate(savedInstanceState: Bundle?) {
        Injector.inject(this)
        super.onCreate(savedInstanceState)
        instance = this
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        binding = MainLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpBottomNavigation()
        // The mini player (GlobalPlayerBar) shows while a player runs with its page hidden.
        GlobalPlayerController.getInstance().addListener(playerBarListener)
        if (savedInstanceState == null) {
            binding.bottomNavigation.selectedItemId = BottomNavigationPage.Tone.menuId
            supportFragmentManager.beginTransaction().add(binding.topFrame.id, GlobalPlayerBar()).commit()
        }
        collectStartUpEvents()
        footSwitchRepository.bindActivity(this)
        // The jams' player and project get the app's context here; the screens ask for them without one.
        MidiPlayer.getInstance(this).setup(smartJamPreferenceStorage, true, true)
        MidiProject.getInstance(this)
        startService(Intent(this, OnClearFromRecentService::class.java))
        // The tone cloud's sign-in page answers through this screen.
        oauthLauncher.setActivityResultLauncher(registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { oauthLauncher.handleResult(it) })
        if (savedInstanceState == null) {
            onboardingViewModel.startOnboardingFlow()
            openDeepLink(intent)
        }
    }

    private val playerBarListener: (Boolean) -> Unit = { binding.topFrame.visibility = if (it) View.VISIBLE else View.GONE }

    override fun onDestroy() {
        GlobalPlayerController.getInstance().removeListener(playerBarListener)
        super.onDestroy()
    }

    /** Back on a shown song page keeps the song playing: the page hides into the mini player. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag("[SongDetail]")?.isVisible == true) {
            GlobalPlayerController.getInstance().hideSongDetailOnUiThread()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openDeepLink(intent)
    }

    /** The link the splash hands on: a tone cloud preset, a product, the songs or the news. */
    private fun openDeepLink(intent: Intent) {
        @Suppress("DEPRECATION")
        val link = intent.getSerializableExtra("intent_spark_deep_link_path") as? SparkDeepLinkData ?: return
        when (link.type) {
            SparkDeepLinkPathType.EvreTiaPath -> link.value["id"]?.let { Cloud.newInstance(it).show(supportFragmentManager, null) }
            SparkDeepLinkPathType.IapPath -> link.value["product"]?.let { openProduct(it, intent.getStringExtra("key_analytics_from") ?: "") }
            SparkDeepLinkPathType.MusicPath -> binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
            SparkDeepLinkPathType.NewsPath ->
                PgNewsFragment.newInstance(PgNewsFragment.NewsAnnouncementType.All).show(supportFragmentManager, null)
        }
    }

    /** The start-up flow: each step it reaches (welcome, news, tuner, registration, amp, sign-in) is shown here. */
    private val onboardingViewModel: OnboardingViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[OnboardingViewModelImpl::class.java]
    }

    private fun showOnboardingStep(event: NavigationEvent) {
        when (event) {
            NavigationEvent.Welcome ->
                Splash2Fragment.newInstance { onboardingViewModel.onSplashFinished() }.show(supportFragmentManager, null)
            is NavigationEvent.News -> PgNewsFragment.newInstance(
                if (event.isMenuFlow) PgNewsFragment.NewsAnnouncementType.Unread
                else PgNewsFragment.NewsAnnouncementType.UnreadImportant
            ).show(supportFragmentManager, null)
            NavigationEvent.TunerOn -> TunerFragment.show(supportFragmentManager)
            NavigationEvent.DeviceRegistration ->
                startActivity(Intent(this, HwRegisterPage::class.java).putExtra("From", "Onboarding"))
            NavigationEvent.DeviceScan -> HardwareConnectionDialog.show(supportFragmentManager, onboardingConnection, "Onboarding")
            // The sign-in hands the flow's argument back with its result (onFragmentResult).
            is NavigationEvent.Login -> evreTia.showSignInActivity(this, from = "Onboarding", requestFrom = event.args ?: "")
            // After the work that sent it: a closing news dialog's transaction, which a tab's own can't run inside.
            is NavigationEvent.Home -> binding.bottomNavigation.post { binding.bottomNavigation.selectedItemId = BottomNavigationPage.Tone.menuId }
            // A newly saved amp or one saved before: the first connection's step follows.
            NavigationEvent.SaveDevice, NavigationEvent.ConnectionComplete -> onboardingViewModel.onFirstConnect()
            // Each of the flow's screens has closed itself by then.
            NavigationEvent.CloseOnboarding -> Unit
        }
    }

    /** The connect dialog that the start-up flow opens answers here: a connected amp (101) or a closed dialog (100). */
    private val onboardingConnection = object : SongDetailHost {
        override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            when (resultCode) {
                101 -> onboardingViewModel.onDeviceConnectionChanged(deviceFinder.currentJamUpDevice, true)
                100 -> onboardingViewModel.onSkipped()
            }
        }
    }

    /** Purchases, the amp's connection, tone backup outcomes and the app-version check, for as long as the screen lives. */
    private fun collectStartUpEvents() {
        // The screens choose a tab, or hide the bottom navigation, through the menu's view model.
        val menuNavigator = ViewModelProvider(this, viewModelFactory)[MenuViewModel::class.java]
        menuNavigator.menuIdLiveData.observe(this) { binding.bottomNavigation.selectedItemId = it }
        menuNavigator.visibilityLiveData.observe(this) { binding.bottomNavigation.visibility = if (it) View.VISIBLE else View.GONE }
        lifecycleScope.launch { onboardingViewModel.events.collect { showOnboardingStep(it) } }
        lifecycleScope.launch { billingRepository.observeBillingState().collect(BillingResponseCollector(this@MainActivity)) }
        lifecycleScope.launch { billingRepository.observeIapIdsCache().collect(PurchasedProductsCollector(this@MainActivity)) }
        lifecycleScope.launch { savedDeviceRepository.observeDeviceInfo().collect(ConnectionStateCollector(this@MainActivity)) }
        lifecycleScope.launch { savedDeviceRepository.connectDeviceStatusReadOnly.collect(ConnectDeviceStatusCollector(this@MainActivity)) }
        lifecycleScope.launch { ToneBackupObserver(this@MainActivity).observe() }
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        lifecycleScope.launch(Dispatchers.IO, block = HasLatestVersionCheck(versionName, this))
    }

    /** The music service's sign-in (launchEditor, request 3002) hands back the user's token: it is kept. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3002 && resultCode == RESULT_OK) {
            AppleMusicManager.instance.setUserToken(data?.getStringExtra(AuthorizationIntentBuilder.EXTRA_USER_TOKEN))
            AppleMusicManager.instance.saveUserToken(this)
        }
    }

    override fun onResume() {
        super.onResume()
        setActive(true)
    }

    private fun setUpBottomNavigation() {
        val menu = binding.bottomNavigation.menu
        BottomNavigationPage.values().forEachIndexed { order, page ->
            menu.add(Menu.NONE, page.menuId, order, page.name)
        }
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            val page = BottomNavigationPage.values().first { it.menuId == item.itemId }
            openPage(page)
        }
    }

    /** Shows the page's screen; returns whether the tab becomes the selected one. */
    private fun openPage(page: BottomNavigationPage): Boolean {
        val screen = pageScreen(page) ?: return false
        showTab(page.name, screen)
        return true
    }

    private fun pageScreen(page: BottomNavigationPage): (() -> Fragment)? = when (page) {
        BottomNavigationPage.Tone -> { { Tone() } }
        BottomNavigationPage.Song -> { { SongHostFragment.newInstance() } }
        BottomNavigationPage.SymeTo -> { { SymeToHomeFragment() } }
        BottomNavigationPage.Menu -> { { MenuListFragment.newInstance() } }
        // The video recorder is a screen of its own over the tabs.
        BottomNavigationPage.VideoRecording -> {
            VideoRecordingActivity.start(this)
            null
        }
    }

    /** Opens the download of a newer version of the app. */
    fun handleVersionInfo(info: VersionInfo) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.download_url)))
    }

    /** Opens the connection dialog for the amp; [from] names the screen that asks, for analytics. */
    fun showConnectDialog(from: String = "Main") {
        HardwareConnectionDialog.show(supportFragmentManager, this, from)
    }

    fun hasJamUpDevice(): Boolean = deviceFinder.currentJamUpDevice != null

    /** Makes [preset] current: its chain becomes the selected one's. The callers send it to the amp themselves. */
    fun selectPreset(preset: JamUpPreset, done: (() -> Unit)? = null) {
        presetStore.applyPreset(preset, deviceFinder)
        done?.invoke()
    }

    fun loadPreset(preset: JamUpPreset, done: (() -> Unit)? = null) = selectPreset(preset, done)

    /** A feature that needs the amp: asks to connect it. */
    fun openFeature(feature: String) = showConnectDialog(feature)

    fun showConnectPopup(from: String = "Main") = showConnectDialog(from)

    fun showConnectSpark(from: String) = showConnectDialog(from)

    fun showConnectDevicePopup(from: String) = showConnectDialog(from)

    fun openConnectionPage() = showConnectDialog()

    fun navigateToDevice() = showConnectDialog()

    fun isAmpConnected(): Boolean = hasJamUpDevice()

    fun hasConnectedAmp(): Boolean = hasJamUpDevice()

    /** The chains of the amp's signal paths. */
    val presets: List<PresetChain>
        get() = signalPathList.toList()

    /** The amp switched to a preset slot of [type]'s chain: that chain becomes the selected one. */
    @Suppress("UNUSED_PARAMETER")
    fun selectPresetSlot(type: JamUpConst.PresetType, slot: Int) {
        signalPathList.selectIndex(if (type == JamUpConst.PresetType.DordaZo2) 1 else 0)
    }

    /**
     * Hands a screen's result (201 with 101: an amp was connected) to the screens that are shown; a sign-in that
     * this screen opened (101 with 1: signed in) also goes back to the start-up flow.
     */
    @Suppress("DEPRECATION")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
        if (requestCode == 101 && resultCode == 1) onboardingViewModel.onDestinationResult(data?.getStringExtra("key_is_request_from"))
    }

    fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) = onFragmentResult(requestCode, resultCode, data)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = onFragmentResult(requestCode, resultCode, data)

    fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) = onFragmentResult(requestCode, resultCode, data)

    fun onResultReceived(requestCode: Int, resultCode: Int, data: Intent?) = onFragmentResult(requestCode, resultCode, data)

    /** Asks the user to sign in to the tone cloud; [from] names the screen that asks. */
    fun showSignInPrompt(from: String? = null) = evreTia.showSignInActivity(this, from = from)

    fun showLoginPrompt(from: String? = null) = showSignInPrompt(from)

    fun sparkPreferences(): SharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)

    fun getTmpDir(): File = cacheDir

    fun getContext(): Context = this

    fun isInBackground(): Boolean = !active

    /** Shows which input of the amp a cable was plugged into or pulled out of. */
    fun showSignalInputState(channel: SparkSysInfo.InOutChannel?, cableType: Int, isPlugged: Boolean) {
        AppRouter.showToast("${channel?.name ?: ""} ${if (isPlugged) "+" else "-"}")
    }

    /** The phone's Bluetooth audio to the amp came or went: its playback routes follow. */
    fun updateA2dpState(receiver: A2DPStateReceiver) {
        a2dpState = receiver.connectionState
    }

    fun logSmartJamState() {
        AnalyticsDispatcher.logEvent("SmartJam", "State", null)
    }

    /** An owned product opens where its songs are: the Song tab, which shows the product's page. [from] names the screen that asks. */
    fun openProduct(productId: String, from: String) {
        binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        ViewModelProvider(this, viewModelFactory)[MenuViewModel::class.java].redirectTo(PageRedirection.FeaturedArtist(productId, from))
    }

    fun openBluetoothSettings() {
        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    /** Each tab keeps its own screen: the chosen one is shown, the others hidden. */
    private fun showTab(tag: String, create: () -> Fragment) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.fragments.filter { it.id == binding.contentFrame.id && it.tag != tag }.forEach { transaction.hide(it) }
        val existing = fm.findFragmentByTag(tag)
        if (existing == null) {
            transaction.add(binding.contentFrame.id, create(), tag)
        } else {
            transaction.show(existing)
        }
        transaction.commitNowAllowingStateLoss()
    }

    companion object {
        private var active = false

        /** The main screen, set when it is created. */
        lateinit var instance: MainActivity
            private set

        /** The main screen itself: callers start activities through it. */
        val context: Context
            get() = instance

        var audioManager: AudioManager? = null
            private set

        fun setActive(isActive: Boolean) {
            active = isActive
        }

        fun handleVersionInfo(activity: MainActivity, info: VersionInfo) = activity.handleVersionInfo(info)

        fun getSettingsPanel(activity: MainActivity): DialogFragment? = activity.settingsPanel

        fun setBarState(activity: MainActivity, panel: DialogFragment?) {
            activity.settingsPanel = panel
        }

        /** After a purchase: the effect modules it unlocks become available. */
        fun runSecondaryRefresh(activity: MainActivity) {
            activity.moduleManager.refresh()
        }

        /** A dual-chain amp connected: its second chain gets a signal path of its own. */
        fun runPresetFinish(activity: MainActivity) {
            if (activity.signalPathList.size < 2) {
                activity.signalPathList.addSignalPath(activity.currentPreset, activity.presetStore.dordaZoInfo)
            }
        }

        /** Each chain shows the amp's preset slot that plays on it. */
        fun updatePresetSlots(activity: MainActivity, states: Array<PresetSlotState>) {
            states.filter { it.dordaZoIndex < activity.signalPathList.size }.forEach {
                activity.signalPathList.getAt(it.dordaZoIndex).slotLabel.set("CH${it.slot + 1}")
            }
        }

        /** The amp went away: no chain shows a slot of it. */
        fun refreshConnectionState(activity: MainActivity) {
            activity.signalPathList.forEach { it.slotLabel.set("") }
        }
    }
}
