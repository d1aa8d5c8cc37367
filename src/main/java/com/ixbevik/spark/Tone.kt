/*
 * Hosts the amp's tone screen: a tab bar and pager with one tab and one editor page per slot of
 * the selected chain, plus buttons that open the mixer, tempo, preset browser and gain panels.
 * showChain binds the chain held by MainActivity.instance.presetStore, installs a ChainEditSender
 * so local knob and on/off edits reach the amp, and rebuilds the tabs, each with an icon callback
 * and a gesture listener. Every tab selection runs between isReady = false and isReady = true, so
 * edits it triggers are not sent. Three flows collected in the view's lifecycle scope refresh the
 * current editor on module changes and show the input and menu buttons by saved-device state and
 * amp type. Foot-controller commands go to SparkControlCommandHelper with a firmware-upgrade
 * dialog as its callback.
 */
package com.ixbevik.spark

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.di.ViewModelFactory
import app.preset.EffectKnobDialog
import app.preset.GenreBrowserDialog
import app.model.FxModel
import app.model.FxObserver
import app.model.PresetChain
import app.model.SignalPathList
import app.ui.binding.MainPagerBinding
import com.google.android.material.tabs.TabLayout
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.repository.menu.ConnectDeviceStatus
import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceStatus
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.architecture.view.activity.SparkControlConnectActivity
import com.ixbevik.spark.architecture.view.fragment.tone.PresetBpmFragment
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.JamUpPassiveDelegate
import com.ixbevik.spark.ble.SparkDevice
import com.ixbevik.spark.ble.isDualChainDevice
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.editor.EditorContainer
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.mixer.ui.MixerFragment
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.utilities.openUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import injection.FragmentInjector
import app.repository.FootSwitchRepository
import dordazo.DordaZoViewModel

class Tone : Fragment() {

    /**
     * None of these is read before onViewCreated, and onAttach calls FragmentInjector.inject
     * before that.
     */
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var deviceFinder: JamUpDeviceFinder
    lateinit var userProfileStore: UserProfileStore
    lateinit var savedDeviceRepository: SavedDeviceRepository
    lateinit var footSwitchRepository: FootSwitchRepository
    lateinit var sparkControlCommandHelper: SparkControlCommandHelper
    lateinit var sparkControlLedHelper: SparkControlLedHelper
    lateinit var signalPathList: SignalPathList
    lateinit var evreTia: PGEvreTia

    /**
     * Set in onCreateView; the listeners, collectors and callbacks below all reach views through
     * it.
     */
    lateinit var binding: MainPagerBinding

    /** The chain slot whose editor is shown: the selected module of the current chain. */
    private val currentTab: Int
        get() = MainActivity.instance.presetStore.selectedIndex

    /** The icon callbacks of the shown chain's tabs, removed when another chain is shown or the view is destroyed. */
    private val tabIconCallbacks = mutableListOf<TabIconChangeCallback>()

    /**
     * Created on first use and scoped to the activity, so other fragments asking the same
     * activity's provider get the same instance; first use reads viewModelFactory, so it must come
     * after injection.
     */
    private val velvaNixViewModel: VelvaNixViewModelImpl by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(VelvaNixViewModelImpl::class.java)
    }

    /**
     * Also activity-scoped; its first use is the commandState observer in onViewCreated.
     */
    private val footSwitchViewModel: FootSwitchConnectionViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(FootSwitchConnectionViewModelImpl::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.tone_pager, container, false)
        // The layout's bindings then observe LiveData only while this view exists, not for the
        // whole fragment lifetime.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selecting a tab moves the pager to the same position.
        binding.tabLayout.addOnTabSelectedListener(PageTabSelectedListener(binding.pager))
        showChain()
        // On a dual-chain amp the menu button switches between its chains.
        binding.menuButton.setOnClickListener {
            // Cycles the chains: with two chains, index 1 wraps to 0. showChain then rebinds
            // everything, including a new ChainEditSender carrying the new index.
            signalPathList.selectIndex((signalPathList.selectedIndex + 1) % signalPathList.size)
            showChain()
        }
        // The input button opens the mixer of the amp's inputs.
        binding.actionButton.setOnClickListener { MixerFragment().show(childFragmentManager, null) }
        // The tempo opens the preset's BPM panel, the preset's name the preset browser, the icon the preset's gain knob.
        binding.bpmButton.setOnClickListener { PresetBpmFragment().show(childFragmentManager, null) }
        binding.captionText.setOnClickListener { GenreBrowserDialog().show(childFragmentManager, null) }
        binding.iconView.setOnClickListener { EffectKnobDialog().show(childFragmentManager, null) }
        // A connected controller's switches act from the main screen; its profile button, shown while one is connected, opens the profile panel.
        footSwitchViewModel.commandState.observe(viewLifecycleOwner) { command ->
            command?.let { sparkControlCommandHelper.handleSparkControlCommand(it, parentFragmentManager, ShowFirmwareDialog(this)) }
        }
        binding.profileButton.bind(footSwitchViewModel, this)
        footSwitchViewModel.bleRepository.observe(viewLifecycleOwner) {
            binding.profileButton.visibility = if (it is FootSwitchConnection.Success) View.VISIBLE else View.GONE
        }
        // The scope is the view's lifecycle scope, so each collector is cancelled when the view is
        // destroyed and restarted with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only module-change events pass the filter; other events on the same flow are
            // dropped.
            deviceFinder.onModuleChangeFlow.filterIsInstance<JamUpPassiveDelegate.ModuleChangeEvent>()
                .collect(ModelBindCollector(this@Tone))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            savedDeviceRepository.savedDeviceStatusReadOnly.collect(SavedDeviceStatusCollector(this@Tone))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            savedDeviceRepository.connectDeviceStatusReadOnly.collect(ConnectDeviceStatusCollector(this@Tone))
        }
    }

    /** Shows the selected chain: one tab and one editor page per slot. */
    private fun showChain() {
        val chain = MainActivity.instance.presetStore
        // The sender captures signalPathList.selectedIndex at this call, so showChain must run
        // again after each chain switch for edits to target the new chain.
        chain.setChangeListener(ChainEditSender(chain, signalPathList.selectedIndex, deviceFinder))
        binding.setViewModel(chain)
        val adapter = DordaZoPagerAdapter(requireContext(), childFragmentManager, chain.dordaZoInfo)
        binding.pager.adapter = adapter
        // setupWithViewPager creates one tab per adapter page, so tabCount below equals the page
        // count.
        binding.tabLayout.setupWithViewPager(binding.pager)
        // Dropping the old callbacks first keeps modules of the previous chain from writing icons
        // into tab views no longer shown, and keeps the list from growing on each call.
        removeTabIconCallbacks()
        for (index in 0 until binding.tabLayout.tabCount) {
            val fxModel = chain.getModule(index)
            val tabView = adapter.createPageView(index, binding.tabLayout, DordaZoViewModel(fxModel))
            fxModel.iconRes.addOnPropertyChangedCallback(TabIconChangeCallback(tabView.findViewById(R.id.tab_icon), fxModel).also { tabIconCallbacks.add(it) })
            // Each tab gets its own listener holding its index, so gestures act on that slot even
            // when it is not the selected one.
            setTabGestures(tabView, TabActionListener(index, this))
            binding.tabLayout.getTabAt(index)?.customView = tabView
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-selects the tab of the stored slot, so coming back to the screen shows the same
        // editor.
        selectCurrentTab()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The modules outlive this view, so their callbacks are removed here or they would keep
        // updating the destroyed ImageViews.
        removeTabIconCallbacks()
    }

    private fun removeTabIconCallbacks() {
        tabIconCallbacks.forEach { it.fxModel.iconRes.removeOnPropertyChangedCallback(it) }
        tabIconCallbacks.clear()
    }

    /**
     * Matches each child EditorContainer's category.index argument; the -1 default means an editor
     * without that argument never matches a slot, and null is returned when no editor for the slot
     * exists.
     */
    private fun getEditorFragmentAt(index: Int): Fragment? =
        childFragmentManager.fragments.filterIsInstance<EditorContainer>().firstOrNull { it.arguments?.getInt("category.index", -1) == index }

    private fun setInputButtonVisibility(visible: Boolean) {
        binding.actionButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows the current tab's editor, so that the one the tab was double-tapped on stays in front. */
    private fun lockEditorsOf() {
        // false skips the page-change animation.
        binding.pager.setCurrentItem(currentTab, false)
    }

    /** Passes taps and vertical flings on a tab to [callbacks]. */
    @SuppressLint("ClickableViewAccessibility")
    private fun setTabGestures(view: View, callbacks: GestureCallbacks) {
        val detector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true here lets the detector keep receiving the rest of the gesture, which
            // it needs to report taps and flings.
            override fun onDown(e: MotionEvent): Boolean = true

            // A confirmed single tap arrives only after the double-tap timeout, so a double tap
            // never also runs onSingleTap.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean = true.also { callbacks.onSingleTap() }

            override fun onDoubleTap(e: MotionEvent): Boolean = true.also { callbacks.onDoubleTap2() }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Mostly horizontal flings are left unhandled. Example: velocityX 200 and
                // velocityY -900 count as vertical, and negative Y means upward on screen, so
                // onSwipeUp runs.
                if (Math.abs(velocityY) <= Math.abs(velocityX)) return false
                if (velocityY < 0) callbacks.onSwipeUp() else callbacks.onSwipeDown()
                return true
            }
        })
        // The detector's result becomes the touch result, so events it does not consume are not
        // claimed by this listener.
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    /**
     * Launched in the view's lifecycle scope, so the coroutine is cancelled with the view.
     */
    private fun showConnectPopup() = viewLifecycleOwner.lifecycleScope.launch {
        AppRouter.waitAndShowToast(getString(R.string.Fe), SparkControlConnectActivity::class.java)
    }

    /**
     * Selects the preset and the tab at [currentTab].
     */
    private fun selectCurrentTab() {
        // currentTab is presetStore.selectedIndex, so this re-selects the slot already recorded.
        MainActivity.instance.presetStore.selectModule(currentTab)
        // While isReady is false, ChainEditSender.isLocalEdit rejects every edit, so values the
        // editors receive during the tab switch are not sent to the amp.
        MainActivity.instance.isReady = false

        binding.tabLayout.getTabAt(currentTab)?.select()

        MainActivity.instance.isReady = true
    }

    // Refreshes the editor shown on the current page
    private class ModelBindCollector(private val toneCard: Tone) : FlowCollector<JamUpPassiveDelegate.ModuleChangeEvent> {
        override suspend fun emit(value: JamUpPassiveDelegate.ModuleChangeEvent) {
            // The pager position is used as the slot index for the editor lookup.
            val current = toneCard.binding.pager.currentItem
            val fragment = toneCard.getEditorFragmentAt(current)
            (fragment as? EditorContainer)?.refreshEditor(false)
        }
    }

    private class SavedDeviceStatusCollector(private val toneCard: Tone) : FlowCollector<SavedDeviceStatus> {
        override suspend fun emit(value: SavedDeviceStatus) {
            // The event value is not read. Button visibility follows whether a device is saved, and the
            // saved-device flag is cleared only in the no-device case.
            if (toneCard.savedDeviceRepository.getSavedDevices().isNotEmpty()) {
                toneCard.setInputButtonVisibility(true)
            } else {
                toneCard.setInputButtonVisibility(false)
                toneCard.userProfileStore.setSavedDeviceFlag(false)
            }
        }
    }

    private class ConnectDeviceStatusCollector(private val toneCard: Tone) : FlowCollector<ConnectDeviceStatus> {
        /**
         * The status value is not read; each status change only rechecks whether the amp type has
         * two chains, the case where the menu button switches chains.
         */
        override suspend fun emit(value: ConnectDeviceStatus) {
            toneCard.binding.menuButton.visibility =
                if (toneCard.deviceFinder.sparkType.isDualChainDevice()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sends the knob and on/off edits of [chain], the amp's chain at [chainIndex], to the amp, one after another and
     * off the main thread, as the amp answers each. What the amp itself changed ("remote.") is not sent back, nor
     * anything while the editor switches an effect, nor a value that the editors' bindings write back unchanged.
     */
    private class ChainEditSender(
        private val chain: PresetChain,
        private val chainIndex: Int,
        private val deviceFinder: JamUpDeviceFinder
    ) : FxObserver {
        override fun onActiveChanged(instanceId: Int, fxID: String, isActive: Boolean) {
            // The on/off state goes to the amp as a byte: 1 for on, 0 for off.
            if (isLocalEdit(fxID)) send { it.setDspBlockStatus(fxID, (if (isActive) 1 else 0).toByte(), chainIndex) }
        }

        override fun onParamChanged(instanceId: Int, fxID: String, paramIndex: Int, value: Float) {
            // The module's cache still holds the value from before this change.
            val previous = chain.firstOrNull { it.dspId.get() == fxID }?.paramCache?.get(paramIndex)
            // previous is null when no module has this fxID, so the edit is then sent. Example: a
            // cached 0.5 with value 0.5 is an unchanged write-back and is skipped; 0.6 is sent.
            if (isLocalEdit(fxID) && previous != value) send { it.setDspParameter(fxID, paramIndex, value, chainIndex) }
        }

        /**
         * Both checks must pass: a remote.-prefixed fxID or isReady being false drops the edit.
         */
        private fun isLocalEdit(fxID: String) = !fxID.startsWith("remote.") && MainActivity.instance.isReady

        private fun send(command: (SparkDevice) -> Unit) {
            // With no amp connected the edit is dropped without error.
            val device = deviceFinder.currentJamUpDevice ?: return
            // Each call makes a new scope, but every launch shares the single dispatcher below.
            CoroutineScope(sending).launch { command(device) }
        }

        companion object {
            /**
             * Held in the companion object, so every ChainEditSender, of either chain, shares this
             * one-at-a-time lane on the IO pool.
             */
            private val sending = Dispatchers.IO.limitedParallelism(1)
        }
    }

    /**
     * fxModel is public so removeTabIconCallbacks can unregister the callback from the module it
     * was added to.
     */
    private class TabIconChangeCallback(
        private val imageView: ImageView,
        val fxModel: FxModel
    ) : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // Posting to the main dispatcher keeps the ImageView update on the UI thread,
            // whichever thread set iconRes.
            CoroutineScope(Dispatchers.Main).launch {
                imageView.setImageResource(fxModel.iconRes.get())
            }
        }
    }

    /**
     * Adds nothing to the library listener, which moves the pager to the selected tab's position.
     */
    private class PageTabSelectedListener(
        pager: ViewPager
    ) : TabLayout.ViewPagerOnTabSelectedListener(pager)

    /**
     * Turns gestures on one tab into preset store actions for slot actionToneNum: taps select it,
     * and vertical swipes switch its module on (up) or off (down) without changing the selection.
     */
    private class TabActionListener(
        private val actionToneNum: Int,
        private val toneCard: Tone
    ) : GestureCallbacks {
        // Selects this tab's preset unless it is already the selected one
        private fun switchPreviousPreset() {
            MainActivity.instance.apply {
                if (presetStore.selectedIndex != actionToneNum) {
                    presetStore.selectModule(actionToneNum)
                    isReady = false
                    toneCard.binding.tabLayout.getTabAt(actionToneNum)?.select()
                    isReady = true
                }
            }
        }

        override fun onSwipeUp() {
            MainActivity.instance.presetStore.getModule(actionToneNum).active.set(true)
        }

        override fun onSingleTap() {
            MainActivity.instance.apply {
                // Unlike switchPreviousPreset, this runs even for the already-selected slot; the
                // same isReady guard as in selectCurrentTab applies.
                presetStore.selectModule(actionToneNum)
                isReady = false
                toneCard.binding.tabLayout.getTabAt(actionToneNum)?.select()
                isReady = true
            }
        }

        override fun onDoubleTap2() {
            switchPreviousPreset()
            // The pager then jumps to the current slot without animation.
            toneCard.lockEditorsOf()
        }

        override fun onSwipeDown() {
            MainActivity.instance.presetStore.getModule(actionToneNum).active.set(false)
        }
    }

    private class ShowFirmwareDialog(
        private val toneCard: Tone
    ) : () -> Unit {
        /**
         * Runs when handleSparkControlCommand calls the callback it was given in onViewCreated.
         */
        override fun invoke() {
            showFirmwareUpgradeDialog()
        }

        private fun showFirmwareUpgradeDialog() {
            // Declared before assignment so the button lambdas can refer to the dialog; they run
            // only after build has set it.
            var dialog: ActionDialogFragment? = null
            dialog = ActionDialogFragment.newBuilder()
                .setLayout(R.layout.G5)
                .setIconRes(R.drawable.ic_tuner_firmware_update)
                .setTitle(R.string.P1)
                .setMessage(R.string.Ih)
                .setPositiveButton(R.string.L1) {
                    // If the fragment is detached, activity is null and no address opens, but the
                    // dialog still closes; the state-loss dismissal avoids an exception once state
                    // is saved.
                    toneCard.activity?.openUrl(PGWebConfig.FirmwareUpgrade.value())
                    dialog?.dismissAllowingStateLoss()
                }
                .setNegativeButton(R.string.I1) {
                    dialog?.dismissAllowingStateLoss()
                }
                .build()
            // Shown in this fragment's child manager, so it belongs to this fragment.
            dialog?.show(toneCard.childFragmentManager, null)
        }
    }

    /**
     * Maps popup choices to view model calls; only the first entry of actions has a branch, and
     * any other action does nothing.
     */
    private class VelvaNixActionListener(
        private val actions: List<String>,
        private val toneCard: Tone
    ) : PopupActions.ActionHandler {
        override fun onActionSelected(popup: PopupActions, action: String) {
            when (action) {
                actions[0] -> toneCard.velvaNixViewModel.setOptions(false, true)
            }
        }
    }
}
