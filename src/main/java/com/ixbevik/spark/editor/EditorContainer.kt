/*
 * Hosts one effect-category panel of the editor: a list of selectable effects with category tabs
 * above it, and a child editor fragment for the module that is currently chosen. Tapping an item
 * runs selectEffect, which checks the item against the device, purchases and firmware. It then
 * loads the chosen preset into the signal path's module, sends the switch to the connected device,
 * and rebuilds the editor and list through refreshEditor. FxCategoryScrollSync builds the list
 * items and keeps the tabs and the list scroll in step by calling back into selectTab and
 * scrollToPosition. onCreate must run first, because it injects the repositories and sets
 * categoryIndex and moduleType, and every later step reads them.
 */
package com.ixbevik.spark.editor

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import app.repository.BillingRepository
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.architecture.view.widget.iconResFor
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.event.EffectEventTracker
import com.ixbevik.spark.model.FxAmp
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.model.FxDelay
import com.ixbevik.spark.model.FxReverb
import com.ixbevik.spark.preset.FxModulePreset
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ScopeLauncher
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import app.ui.binding.TabPanelBinding
import app.control.ui.DescriptionDialog
import app.editor2.AmpItemDelegate
import app.editor2.BindingLifecycle
import app.editor2.CategoryScrollListener
import app.editor2.FxCategoryScrollSync
import app.editor2.FxItems
import app.editor2.ReverbItemDelegate
import app.editor2.getReverbLevel
import app.model.EffectInfo
import app.model.SignalPathList
import app.model.VoxDeviceChecks
import app.preset.VocalEffectTags
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.TextItemType
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeAdapter
import app.render.getReverbType

class EditorContainer : Fragment(), BindingLifecycle, CategoryScrollListener {

    /**
     * Implemented by the owner to expand or collapse the panel. This class only asks for a state
     * through it and does not change the button's selected state itself.
     */
    interface ExpandListener {
        fun setExpanded(isExpanded: Boolean)
    }

    @Inject
    lateinit var billingRepository: BillingRepository

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var multiSigPathModel: SignalPathList

    @Inject
    lateinit var savedDeviceRepository: SavedDeviceRepository

    @Inject
    lateinit var appPreferenceStorage: UserProfileStore

    /**
     * Set through setListener and cleared in onDestroyView, so a recreated view has no listener
     * until setListener is called again.
     */
    private var listener: ExpandListener? = null
    /**
     * Built on first use, which is in onViewCreated. By then injection has run and requireContext
     * is valid. Passing this lets it call selectTab and scrollToPosition on this fragment.
     */
    private val tabListener by lazy {
        FxCategoryScrollSync(
            requireContext(), categoryIndex, billingRepository,
            multiSigPathModel, deviceFinder,
            savedDeviceRepository,
            appPreferenceStorage,
            this
        )
    }
    private var binding: TabPanelBinding? = null
    /**
     * Holds the last parameter popup so showParamsPopup can dismiss it before opening another one.
     */
    private var paramsFragment: DescriptionDialog? = null

    // Create dedicated event bus for the editor fragment
    private val eventBus: EffectEventTracker by lazy {
        createEventBus()
    }

    private fun createEventBus(): EffectEventTracker {
        return EffectEventTracker()
    }

    /**
     * Built lazily so that layoutInflater is read only once the fragment is attached.
     */
    private val editorAdapter by lazy { createEditorAdapter() }
    private fun createEditorAdapter(): MultiTypeAdapter {
        // Both item delegates read multiSigPathModel.selectedIndex when the click happens, not
        // when the adapter is built, so a click follows the signal path selected at that moment.
        val ampBinder: ItemViewBinder = AmpItemDelegate { selectEffect(it, multiSigPathModel.selectedIndex) }
        val reverbBinder: ItemViewBinder = ReverbItemDelegate { selectEffect(it, multiSigPathModel.selectedIndex) }
        val textBinder: ItemViewBinder = TextItemType()
        val binders = arrayOf(ampBinder, reverbBinder, textBinder)
        return MultiTypeAdapter(layoutInflater, *binders)
    }

    /**
     * Set from the arguments in onCreate. It picks which module of the signal path this panel
     * edits.
     */
    private var categoryIndex = 0

    /**
     * Set in onCreate and replaced by refreshEditor whenever the module's dspId changes.
     */
    private lateinit var moduleType: EffectInfo

    /**
     * Read through each time it is used, so it always returns the currently selected signal path.
     */
    private val sigPathStore
        get() = multiSigPathModel.selected

    /**
     * Runs the checks in a fixed order, and each failed check shows its own dialog and returns.
     * Only an item that passes every check changes the module, the device and the list.
     */
    private fun selectEffect(item: FxItems, sigIndex: Int) {
        // Check if device supports this effect
        val deviceEffects = VocalEffectTags.getEffectNames(deviceFinder.sparkType, sigIndex)
        // The dialog is shown when the effect names for this device type and signal path index
        // contain the item's dspId.
        if (deviceEffects.contains(item.preset.dspId)) {
            var dialogFragment: Popup2BtnsAndIconFragment? = null
            val message = requireContext().resources.getString(R.string.p1)

            dialogFragment = Popup2BtnsAndIconFragment.Builder()
                .setBtnLayoutType(Popup2BtnsAndIconFragment.BtnLayoutType.TwoVertical)
                .setTitle(message)
                .setDescription(
                    requireContext().resources.getString(R.string.n1)
                )
                .setDefaultAction(
                    requireContext().resources.getString(
                        R.string.o1
                    )
                ) { dialogFragment?.dismiss() }
                .build()

            val childFragmentManager = requireActivity().supportFragmentManager
            dialogFragment.show(childFragmentManager, null)
            return
        }

        // From this point onward, the device supports the effect
        val dsp = item.preset
        val isPaid = item.isPaid

        // An item that has parameters only opens the description popup, before the paid and
        // firmware checks run.
        val shouldShowEffectPopup = item.hasParams

        if (shouldShowEffectPopup) {
            showParamsPopup(formatDspNames(dsp.dspId))
            return
        }
        // The firmware result is worked out here, but it is only acted on after the paid check, so
        // a paid item never gets the firmware dialog.
        var isCompatibilityCheckFinished: Boolean? = null
        isCompatibilityCheckFinished =
            FxCompatibility.isCompatibleWithFirmware(
                deviceFinder.currentJamUpDevice, listOf(
                    dsp.dspId
                )
            )
        // A paid effect shows the purchase popup
        if (isPaid) {
            showPaidUpsell(dsp)
            return
        }
        // The device firmware doesn't support this effect
        if (isCompatibilityCheckFinished.not()) {
            var dialogFragment: Popup2BtnsAndIconFragment? = null
            val sparkType1 = deviceFinder.sparkType
            // Because this is false, the default action always logs the update and opens the
            // firmware URL, and the cancel action never disconnects.
            val isForceUpdate = false
            activity?.let { activity1 ->
                val iconRes = iconResFor(sparkType1)
                val assetPath = firmwareUrlFor(sparkType1, deviceFinder.isVaiConnected())
                dialogFragment = Popup2BtnsAndIconFragment.Builder()
                    .setIconRes(iconRes)
                    .setTitle(activity1.resources.getString(R.string.K1))
                    .setDescription(activity1.resources.getString(R.string.J1))
                    .setDefaultAction(activity1.resources.getString(R.string.L1)) {
                        dialogFragment?.dismissAllowingStateLoss()
                        if (!isForceUpdate) {
                            AnalyticsDispatcher.logFirmwareUpdate("Detail", false)
                            activity1.openUrl(assetPath)
                        }
                    }
                    .setOtherAction(activity1.resources.getString(R.string.I1)) {
                        dialogFragment?.dismissAllowingStateLoss()
                        AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
                        if (isForceUpdate) {
                            deviceFinder.currentJamUpDevice?.disconnect()
                        }
                    }
                    .build()
            }
            // When the fragment has no activity, no dialog is built and the method still returns.
            dialogFragment?.let {
                it.show(childFragmentManager, null)
            }
            return
        }
        // Remembers the last amp that was chosen in the user profile store.
        if (FxCompatibility.ampDspIds.contains(dsp.dspId)) {
            appPreferenceStorage.selectedAmpDspId = dsp.dspId
        }
        // The existing module at this category is loaded in place with the new preset, not swapped
        // for a new object.
        val oldFx = sigPathStore.getModule(categoryIndex)
        // Reverbs take a separate path, because picking the reverb that is already active can
        // still reload its level.
        val isWet = FxCompatibility.findFx(dsp.dspId) is FxReverb
        if (isWet) {
            if (oldFx.dspId.get() == dsp.dspId) {
                // Re-selecting the current reverb only matters for bias.reverb
                if (dsp.dspId != "bias.reverb") {
                    return
                }
                val reverb = sigPathStore.findModule("bias.reverb")
                if (reverb != null) {
                    reverb.load(dsp.load().jsonOrEmpty)
                    val level = dsp.getReverbLevel()?.toFloat()
                    if (level != null) {
                        // Writes the preset's level into parameter 6 of the module and sends the
                        // same value to the device for the selected signal path.
                        reverb.setParam(6, level)
                        val activity = MainActivity.instance
                        if (activity.isReady) {
                            (activity.deviceFinder.currentJamUpDevice as? JamUpDevice)?.apply {
                                setDspParameter(
                                    dsp.dspId,
                                    6,
                                    level,
                                    multiSigPathModel.selectedIndex
                                )
                            }
                        }
                    }
                    // The device is not switched and refreshEditor is not skipped. Flow falls
                    // through to the common refresh and broadcast at the end.
                    editorAdapter.selectedPosition = item.index
                }
            } else {
                // Forwards onShow to the child editor before the module changes.
                onShow()
                // An empty string stands in when the old module has no dspId, so switchModule
                // still gets a String.
                val oldDspId: String = oldFx.dspId.get() ?: ""
                editorAdapter.selectedPosition = item.index
                val activity = MainActivity.instance
                if (activity.isReady) {
                    (activity.deviceFinder.currentJamUpDevice as? JamUpDevice)?.apply {
                        // Tells the device to swap the old block for the new one, then sets the
                        // new block's status byte to 1. Both calls are sent before the local
                        // module is reloaded.
                        switchModule(oldDspId, dsp.dspId, multiSigPathModel.selectedIndex)
                        setDspBlockStatus(
                            dsp.dspId,
                            1.toByte(),
                            multiSigPathModel.selectedIndex
                        )
                    }
                }
                oldFx.load(dsp.load().jsonOrEmpty)
            }
        } else {
            if (oldFx.dspId.get() == dsp.dspId) {
                return
            } else {
                onShow()
                val oldDspId: String = oldFx.dspId.get() ?: ""
                editorAdapter.selectedPosition = item.index
                val activity = MainActivity.instance
                if (activity.isReady) {
                    (activity.deviceFinder.currentJamUpDevice as? JamUpDevice)?.apply {
                        switchModule(oldDspId, dsp.dspId, multiSigPathModel.selectedIndex)
                        setDspBlockStatus(
                            dsp.dspId,
                            1.toByte(),
                            multiSigPathModel.selectedIndex
                        )
                    }
                }
                // Sends guarded by isReady are held back until the coroutine below sets it back
                // after 100 ms.
                MainActivity.instance.isReady = false
                // Keep the tempo parameter when switching between delays
                val (curRateParamIdx, curRate) = FxDelay
                    .findById(oldDspId)
                    ?.let { it.bpmIndex to oldFx.params[it.bpmIndex] }
                    ?: (-1 to null)
                oldFx.load(dsp.load().jsonOrEmpty)
                if (curRate != null) {
                    // Looks up the delay by the module's dspId after the load, so the index used
                    // is the new delay's. When the new effect is not a delay, the saved tempo is
                    // dropped.
                    val fx = FxDelay.findById(oldFx.dspId.get() ?: "")
                    if (fx != null) {
                        oldFx.params[fx.bpmIndex] = curRate.toFloat()
                    }
                }

                // When the old or the new effect is a Vox device effect, the whole signal path is
                // serialised now, after the load, and pushed to the device once the delay ends.
                // Otherwise nothing is pushed.
                val presetToWrite = when {
                    VoxDeviceChecks.isVoxDevice(oldDspId) -> sigPathStore.toPresetJson().toString()
                    VoxDeviceChecks.isVoxDevice(dsp.dspId) -> sigPathStore.toPresetJson().toString()
                    else -> null
                }
                // The preset type is taken before the coroutine starts, so a change of signal path
                // during the delay does not affect it.
                val presetType = JamUpConst.PresetType.ofIndex(multiSigPathModel.selectedIndex)
                ScopeLauncher.launchInScope {
                    // Waits for the delay, then sets isReady back to true. The push below only
                    // happens while isReady is still true.
                    delay(100)
                    MainActivity.instance.isReady = true

                    if (presetToWrite != null) {
                        val activity = MainActivity.instance
                        if (activity.isReady) {
                            (activity.deviceFinder.currentJamUpDevice as? JamUpDevice)?.apply {
                                pushEditingPreset(presetType, presetToWrite)
                            }
                        }
                    }
                }
            }
        }
        // Passing false replaces the child editor only when refreshEditor finds that the dspId has
        // changed. The list is rebuilt either way.
        refreshEditor(false)
        // Subscribes the event tracker to the chosen effect for this category. Subscriptions are
        // released in onDestroy.
        eventBus.subscribe(dsp.dspId, categoryIndex)
        val context = context
        if (context != null) {
            // Tells local receivers which category switched effect. Nothing is sent when the
            // fragment is detached.
            val intent = Intent("ACTION_DID_SWITCH_EFFECT")
            intent.putExtra("EXTRA_CATEGORY_INDEX", categoryIndex)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    private fun toggleExpandClick(binding: TabPanelBinding, view: View) {
        // Asks for the opposite of the button's current selected state.
        listener?.setExpanded(!binding.secondaryButton.isSelected)
    }

    private fun collapseClick(view: View) {
        listener?.setExpanded(false)
    }

    private fun showParamsPopup(params: String) {
        paramsFragment?.dismissAllowingStateLoss()

        paramsFragment = DescriptionDialog.newInstance(params)
        paramsFragment?.show(childFragmentManager, null)
    }

    /**
     * Returns without showing anything when billing has no available product for this dspId. Amps
     * use tag 2 and a source like "AmpList_<dspId>". Every other effect uses tag 1 and
     * "EffectList_<dspId>".
     */
    private fun showPaidUpsell(fx: FxModulePreset) {
        val fxType = FxCompatibility.findFx(fx.dspId)
        val product = billingRepository.findAvailableProduct(listOf(fx.dspId)) ?: return
        val isAmp = fxType is FxAmp
        val from = if (isAmp) "AmpList_${fx.dspId}" else "EffectList_${fx.dspId}"
        val tag = if (isAmp) 2 else 1
        JheIapFragment.newInstance(tag, product, from)
            .show(childFragmentManager, null)
    }

    private fun applyOrientation(orientation: Int) {
        // In landscape the guidelines sit at 25% and 75%, so the content takes the middle half. In
        // portrait they sit at 0% and 100%, so it takes the full width.
        val startPercent = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 0.25f else 0f
        val endPercent = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 0.75f else 1f
        // Does nothing when there is no view.
        val layout = binding?.root ?: return
        ConstraintSet().apply {
            clone(layout)
            setGuidelinePercent(R.id.m8, startPercent)
            setGuidelinePercent(R.id.l8, endPercent)
            TransitionManager.beginDelayedTransition(layout)
            applyTo(layout)
        }
    }

    override fun onShow() {
        (editorFragment as? BindingLifecycle)?.onShow()
    }

    override fun onHide() {
        (editorFragment as? BindingLifecycle)?.onHide()
    }

    /**
     * The child fragment in container k7, which refreshEditor fills with moduleType's editor.
     */
    val editorFragment: Fragment? get() = childFragmentManager.findFragmentById(R.id.k7)

    /**
     * Reads the module from MainActivity's presetStore. A changed dspId updates moduleType and
     * always replaces the editor, and an id unknown to findFx throws.
     */
    fun refreshEditor(forceRefresh: Boolean) {
        var forceRefreshFlag = forceRefresh
        val oldFx = MainActivity.instance.presetStore.getModule(categoryIndex)
        if (moduleType.dsp != oldFx.dspId.get()) {
            moduleType = FxCompatibility.findFx(oldFx.dspId.get() ?: "")!!
            forceRefreshFlag = true
        }

        if (forceRefreshFlag) {
            // The replacement is committed asynchronously, so editorFragment can still return the
            // old editor right after this call.
            childFragmentManager.beginTransaction().replace(
                R.id.k7,
                moduleType.editor()
            ).commit()
        }

        // When refresh editor fragment, we also renew the editor adapter
        MainScope().launch {
            editorAdapter.items = tabListener.buildItems()
            editorAdapter.notifyDataSetChanged()
            editorAdapter.selectedPosition = tabListener.positionOf(moduleType)
        }
    }

    private fun getModuleDisplayName(): String {
        val fx = moduleType
        // A reverb's name depends on the reverb type stored in MainActivity's presetStore. Any
        // other effect shows its fx field.
        return if (fx is FxReverb) {
            fx.displayName(MainActivity.instance.presetStore.getReverbType())
        } else {
            fx.fx
        }
    }

    private fun formatDspNames(dspId: String): String {
        // Lists the fx names of the compatible effects, joined with ", ", for the parameter popup.
        return (deviceFinder.currentJamUpDevice to dspId).let { (device, preset) ->
            FxCompatibility.filterCompatibleFx(
                device, preset, sigPathStore.moduleNames,
            )
        }.joinToString(", ") { it.fx }
    }

    fun setListener(l: ExpandListener) {
        listener = l
    }

    fun showExpanded(open: Boolean) {
        val binding = binding
        // Does nothing when there is no view or the button is already in the requested state. This
        // stops repeated calls from re-running the transition.
        if (binding != null && binding.secondaryButton.isSelected != open) {
            binding.secondaryButton.isSelected = open
            val constraintSet = ConstraintSet()
            if (!open) {
                // The collapsed button shows the current module's name.
                binding.secondaryButton.text = getModuleDisplayName()
            }
            if (open) {
                constraintSet.clone(context, R.layout.k1)
                // The expanded layout scrolls the list to the selected effect.
                binding.recyclerView.scrollToPosition(editorAdapter.selectedPosition)
            } else {
                constraintSet.clone(context, R.layout.j1)
                val orientation = resources.configuration.orientation
                // The cloned collapsed layout carries the guideline values from the resource, so
                // the orientation percents used by applyOrientation are set again here.
                val startPercent = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 0.25f else 0f
                val endPercent = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 0.75f else 1f
                constraintSet.setGuidelinePercent(R.id.m8, startPercent)
                constraintSet.setGuidelinePercent(R.id.l8, endPercent)
            }
            TransitionManager.beginDelayedTransition(binding.root)
            constraintSet.applyTo(binding.root)
        }
    }

    companion object {
        /**
         * The dspId must be one findFx resolves, or onCreate throws.
         */
        fun create(dspID: String, index: Int): EditorContainer {
            // Both values go in arguments, so they are restored when the fragment is recreated.
            val fragment = EditorContainer()
            val args = Bundle()
            args.putString(ARG_DSPID, dspID)
            args.putInt(ARG_ARG_INDEX, index)
            fragment.arguments = args
            return fragment
        }

        private const val ARG_ARG_INDEX = "category.index"
        private const val ARG_DSPID = "dsp.id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the arguments are read. The lazy tabListener and all later methods
        // depend on the injected fields.
        FragmentInjector.inject(this)
        arguments?.let {
            categoryIndex = it.getInt(ARG_ARG_INDEX)
            // Throws when the argument is missing or findFx does not know the id.
            moduleType = FxCompatibility.findFx(it.getString(ARG_DSPID)!!)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TabPanelBinding.inflate(inflater, container, false)
        // The binding was set just above, so the non-null assertion holds.
        return binding?.root!!
    }

    override fun onDestroy() {
        // Releases the subscriptions made in selectEffect.
        super.onDestroy()
        // Clean up the event bus subscriptions
        eventBus.disposeAll()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes every view-touching method do nothing until the view is
        // created again.
        binding = null
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forces the child editor to be created for the first time.
        refreshEditor(true)
        val binding = binding
        if (binding != null) {
            // Items and selection are set synchronously here, so the list has content before the
            // coroutine in refreshEditor finishes.
            editorAdapter.items = tabListener.buildItems()
            editorAdapter.selectedPosition = tabListener.positionOf(moduleType)

            binding.recyclerView.adapter = editorAdapter

            binding.recyclerView.addOnScrollListener(tabListener)

            // The tab row is hidden when there are no category headers. Otherwise it gets one tab
            // per header, in the same order as the headers.
            binding.tabLayout.visibility =
                if (tabListener.getCategoryHeaders().size > 0) View.VISIBLE else View.GONE
            for (i in tabListener.getCategoryHeaders().indices) {
                binding.tabLayout.addTab(
                    binding.tabLayout.newTab().setCustomView(tabListener.createHeaderView(i))
                )
            }
            binding.tabLayout.addOnTabSelectedListener(tabListener)
            binding.secondaryButton.text = getModuleDisplayName()
            binding.secondaryButton.setOnClickListener { toggleExpandClick(binding, it) }
            binding.primaryButton.text = moduleType.category
            binding.primaryButton.setOnClickListener { collapseClick(it) }
        }
        applyOrientation(resources.configuration.orientation)

        // Rebuild the list after a successful purchase
        viewLifecycleOwner.lifecycleScope.launch {
            billingRepository.observeBillingState().collect { event ->
                if (event is BillingResponse.PurchasesSuccess) {
                    editorAdapter.items = tabListener.buildItems()
                    editorAdapter.notifyDataSetChanged()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            billingRepository.observeIapIdsCache().collect {
                editorAdapter.items = tabListener.buildItems()
                editorAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Moves the guidelines for the new orientation without rebuilding the view.
        applyOrientation(newConfig.orientation)
    }

    /**
     * Called back by tabListener as the list scrolls, so the selected tab follows the visible
     * category.
     */
    override fun selectTab(tabPosition: Int) {
        binding?.tabLayout?.apply {
            selectTab(getTabAt(tabPosition))
        }
    }

    override fun scrollToPosition(firstVisibleItemPosition: Int) {
        binding?.recyclerView?.let {
            (it.getLayoutManager() as? LinearLayoutManager)?.scrollToPositionWithOffset(
                firstVisibleItemPosition,
                0
            )
        }
    }
}
